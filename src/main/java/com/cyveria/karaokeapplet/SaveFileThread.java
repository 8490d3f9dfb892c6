/*
 * Saves engine data to a file on its own thread by passing the encoded file name and the save type
 * to the native saveFile call. When processNativeResult accepts the returned code, the code is
 * printed and the thread ends. Otherwise control goes to the applet's error handler.
 */
package com.cyveria.karaokeapplet;

class SaveFileThread extends Thread {
	String fileName;

	int saveType;

	public SaveFileThread(KaraokeApplet applet, String fileName,
			int saveType) {
		this.applet = applet;
		this.fileName = fileName;
		this.saveType = saveType;
	}

	public void run() {
		// The code starts at 0 so that the result check still has a value when encoding or saving
		// throws.
		int i = 0;
		try {
			i = KaraokeApplet.getEngine(applet).saveFile(fileName.getBytes(decodeText("")),
					saveType);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		if (!Messages.debug) {
			if (applet.processNativeResult(i)) {
				System.out.println(new StringBuffer(decodeText(""))
						.append(i).toString());
				return;
			}
		}
		KaraokeApplet.handleNativeError(applet);
	}

	// XOR-decodes a string with a five-character repeating key.
	private static String decodeText(String s) {
		char chars[] = s.toCharArray();
		int i = chars.length;
		int pos = 0;
		int j;
		if (i == 1)
			j = 0;
		else
			j = 1;
		for (; j != 0 ? pos < i : true; pos++) {
			char buffer[] = chars;
			for (int index = pos;; index = i) {
				int k = buffer[index];
				char key;
				switch (pos % 5) {
				case 0: // '\0'
					key = 'l';
					break;

				case 1: // '\001'
					key = '+';
					break;

				case 2: // '\002'
					key = 'u';
					break;

				case 3: // '\003'
					key = 'J';
					break;

				default:
					key = '-';
					break;
				}
				buffer[index] = (char) (k ^ key);
				if (i == 0)
					break;
				j = 1;
				break;
			}
		}
		return new String(chars);
	}

	final KaraokeApplet applet;
}
