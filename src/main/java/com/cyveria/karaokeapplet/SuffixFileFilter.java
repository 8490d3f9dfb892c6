/*
 * Filters a Swing file chooser by a suffix returned from decodeText, and admits directories so the
 * user can browse into them. A file matches when its lowercased absolute path ends with the suffix
 * and the character just before the suffix is a dot. The description joins the stored number with
 * another decoded text.
 */
package com.cyveria.karaokeapplet;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SuffixFileFilter extends FileFilter {
	private int value;

	public SuffixFileFilter(KaraokeApplet applet, int value) {
		this.applet = applet;
		this.value = value;
	}

	public boolean accept(File file) {
		boolean debug = Messages.debug;
		if (!debug)
			if (file.isDirectory())
				return true;
		// Lowercasing the path makes the match case-insensitive only when the decoded suffix is
		// itself lowercase.
		String s = file.getAbsolutePath().toLowerCase();

		boolean matches = s.endsWith(decodeText(""));
		if (!debug) {
			// The dot test rejects names that merely end in the suffix letters; for a suffix of
			// length 3 and a path of length 20, it checks index 16.
			if (matches)
				matches = s.charAt((s.length() - decodeText("")
						.length())
						- 1) == '.';
			else
				matches = false;
		}
		return matches;
	}

	public String getDescription() {
		return (new StringBuffer()).append(value)
				.append(decodeText("")).toString();
	}

	public int getValue() {
		return value;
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
					key = 'r';
					break;

				case 1: // '\001'
					key = '\013';
					break;

				case 2: // '\002'
					key = 'f';
					break;

				case 3: // '\003'
					key = '\003';
					break;

				default:
					key = '_';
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
