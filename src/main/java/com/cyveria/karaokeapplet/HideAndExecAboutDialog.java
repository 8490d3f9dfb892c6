/*
 * Hides and disposes the about dialog first, then runs an external command whose text comes from
 * decodeText. If starting the command throws an IOException, only the stack trace is printed,
 * because the dialog is already closed.
 */
package com.cyveria.karaokeapplet;

import java.io.IOException;

final class HideAndExecAboutDialog implements Runnable {

	final AboutDialog dialog;

	public void run() {
		try {
			dialog.setVisible(false);
			dialog.dispose();
			Runtime.getRuntime().exec(decodeText(""));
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
		// Input of length one begins with j at zero, so the loop test ignores pos and one pass
		// runs; setting j to 1 inside then stops the loop once pos reaches 1.
		for (; j != 0 ? pos < i : true; pos++) {
			char buffer[] = chars;
			for (int index = pos;; index = i) {
				int k = buffer[index];
				char key;
				switch (pos % 5) {
				case 0: // '\0'
					key = '\003';
					break;

				case 1: // '\001'
					key = '<';
					break;

				case 2: // '\002'
					key = '\032';
					break;

				case 3: // '\003'
					key = 'K';
					break;

				default:
					key = '+';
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

	HideAndExecAboutDialog(AboutDialog dialog) {
		this.dialog = dialog;
	}
}
