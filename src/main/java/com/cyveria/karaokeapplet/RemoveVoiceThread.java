/*
 * Runs the engine's voice removal on its own thread and then checks the returned code. A rejected
 * code goes to the applet's error handler, and an accepted one is printed. When Messages.debug is
 * set, the code is not checked at all.
 */
package com.cyveria.karaokeapplet;

class RemoveVoiceThread extends Thread {
	final KaraokeApplet applet;
	
	RemoveVoiceThread(KaraokeApplet applet) {
		this.applet = applet;
	}
	
	public void run() {
		int i = KaraokeApplet.getEngine(applet).removeVoice();
		if(!Messages.debug)
			if(!applet.processNativeResult(i))
				KaraokeApplet.handleNativeError(applet);
			else
				System.out.println(new StringBuffer(decodeText("")).append(i).toString());
	}
	
	// XOR-decodes a string with a five-character repeating key.
	private static String decodeText(String s) {
		char chars[] = s.toCharArray();
		int i = chars.length;
		int pos = 0;
		int j;
		if(i == 1)
			j = 0;
		else
			j = 1;
		// The key slot is chosen by pos % 5, so the sixth character, at pos 5, reuses the first
		// key, and applying the same pass twice restores the input.
		for(; j != 0 ? pos < i : true; pos++) {
			char buffer[] = chars;
			for(int index = pos; ; index = i) {
				int k = buffer[index];
				char key;
				switch(pos % 5) {
				case 0: // '\0'
					key = '1';
					break;
				
				case 1: // '\001'
					key = '\t';
					break;
				
				case 2: // '\002'
					key = 'b';
					break;
				
				case 3: // '\003'
					key = '%';
					break;
				
				default:
					key = '\017';
					break;
				}
				buffer[index] = (char)(k ^ key);
				if(i == 0)
					break;
				j = 1;
				break;
			}
		}
		return new String(chars);
	}
}
