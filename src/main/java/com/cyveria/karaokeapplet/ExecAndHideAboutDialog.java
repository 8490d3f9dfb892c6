/*
 * Runs an external command whose text comes from decodeText, then hides and disposes the about
 * dialog. If starting the command throws an IOException, the hide and dispose steps are skipped
 * and only the stack trace is printed.
 */
package com.cyveria.karaokeapplet;

import java.io.IOException;

final class ExecAndHideAboutDialog implements Runnable {

	final AboutDialog dialog;

	public void run() {
		try {
			Runtime.getRuntime().exec(decodeText(""));
			dialog.setVisible(false);
			dialog.dispose();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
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
		// A one-character input starts with j at zero, so the loop test is true whatever pos is
		// and one pass is forced; the inner loop then sets j to 1 and pos becomes 1, which ends
		// the loop.
		for (; j != 0 ? pos < i : true; pos++) {
			char buffer[] = chars;
			for (int index = pos;; index = i) {
				int k = buffer[index];
				char key;
				switch (pos % 5) {
				case 0: // '\0'
					key = 'j';
					break;

				case 1: // '\001'
					key = 'T';
					break;

				case 2: // '\002'
					key = '?';
					break;

				case 3: // '\003'
					key = 'Z';
					break;

				default:
					key = 'o';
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

	ExecAndHideAboutDialog(AboutDialog dialog) {
		this.dialog = dialog;
	}
}
