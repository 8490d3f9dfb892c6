/*
 * File-chooser filter for song files. accept compares the lowercased absolute path with each
 * extension and requires a dot before it, while getDescription returns the label decodeText
 * produces.
 */
package com.cyveria.karaokeapplet;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SongFileFilter extends FileFilter {
	private String extensions[];

	public SongFileFilter(KaraokeApplet applet,
			String extensions[]) {
		this.applet = applet;
		this.extensions = extensions;
	}

	// Accepts directories and files whose name ends with a dot and one of the extensions.
	public boolean accept(File file) {
		// In debug mode directories are not let through, and the loop returns the match against
		// the first extension alone.
		boolean debug = Messages.debug;
		if (!debug)
			if (file.isDirectory())
				return true;
		String s = file.getAbsolutePath().toLowerCase();
		int i = extensions.length;
		for (int j = 0; debug || j < i; j++) {
			String s1 = extensions[j];
			boolean matches = s.endsWith(s1);
			if (debug)
				return matches;
			// The dot check rejects bare suffixes: /music/song.mp3 passes, but /music/songmp3 does
			// not, since the character before mp3 is g.
			if (matches && s.charAt((s.length() - s1.length()) - 1) == '.')
				return true;
		}
		return false;
	}

	public String getDescription() {
		return decodeText("");
	}

	// XOR-decodes a string with a five-character repeating key.
	private static String decodeText(String s) {
		char chars[] = s.toCharArray();
		int i = chars.length;
		int pos = 0;
		int j;
		// A one-character input starts with j at 0, so the condition holds for one pass, after
		// which j becomes 1 and pos < 1 ends the loop. Other lengths start with j at 1, so an
		// empty input never enters. The inner loop breaks on its first pass, so each position is
		// XORed once with the key for pos % 5.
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
					key = '^';
					break;

				case 1: // '\001'
					key = 'D';
					break;

				case 2: // '\002'
					key = '{';
					break;

				case 3: // '\003'
					key = '\033';
					break;

				default:
					key = 'D';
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
