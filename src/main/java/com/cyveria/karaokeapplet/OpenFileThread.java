/*
 * Opens a file in the native engine on its own thread: the file name is encoded to bytes and
 * passed to openFile, and the returned code decides what happens next. When processNativeResult
 * accepts the code, a status message is set and the code is printed. Otherwise the wait dialog is
 * hidden and disposed and a different status is shown. getResult exposes the code after the thread
 * has run.
 */
package com.cyveria.karaokeapplet;

import java.io.UnsupportedEncodingException;

class OpenFileThread extends Thread {
	String fileName;
	
	int result;
	
	final KaraokeApplet applet;
	
	public OpenFileThread(KaraokeApplet applet, String fileName) {
		this.applet = applet;
		result = 0;
		this.fileName = fileName;
	}
	
	public void run() {
		try {
			result = KaraokeApplet.getEngine(applet).openFile(fileName.getBytes(decodeText("")));
			if(!Messages.debug) {
				if(applet.processNativeResult(result)) {
					applet.setStatus(Localization.localeString45, "");
					System.out.println(new StringBuffer(decodeText("")).append(result).toString());
				} else {
					KaraokeApplet.getWaitDialog(applet).setVisible(false);
					KaraokeApplet.getWaitDialog(applet).dispose();
					applet.setStatus(Localization.localeString38, "");
				}
			} else {
				applet.setStatus(Localization.localeString45, "");
				System.out.println(new StringBuffer(decodeText("")).append(result).toString());
			}
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public int getResult() {
		return result;
	}
	
	// XOR-decodes a string with a five-character repeating key.
	private static String decodeText(String s) {
		char chars[] = s.toCharArray();
		int i = chars.length;
		int j;
		if(i == 1)
			j = 0;
		else
			j = 1;
		for(int k = 0; j != 0 ? k < i : true;) {
			char buffer[] = chars;
			for(int l = k; ; l = i) {
				int value = buffer[l];
				char key;
				switch(k % 5) {
				case 0: // '\0'
					key = '7';
					break;
				
				case 1: // '\001'
					key = 'h';
					break;
				
				case 2: // '\002'
					key = '0';
					break;
				
				case 3: // '\003'
					key = '6';
					break;
				
				default:
					key = 'H';
					break;
				}
				buffer[l] = (char)(value ^ key);
				k++;
				if(i == 0)
					break;
				j = 1;
				break;
			}
		}
		return new String(chars);
	}
}
