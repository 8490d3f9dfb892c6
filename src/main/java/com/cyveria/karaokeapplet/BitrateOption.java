/*
 * Wraps one bitrate for an UploadDialog, and toString appends a decoded suffix to the number so
 * the option renders as text.
 */
package com.cyveria.karaokeapplet;

class BitrateOption {

	int bitrate;
	final UploadDialog dialog;

	public BitrateOption(UploadDialog uploaddialog, int i) {
		dialog = uploaddialog;
		bitrate = i;
	}

	public int getBitrate() {
		return bitrate;
	}

	public String toString() {
		return bitrate +decryptString("");
	}

	// XOR-decodes an obfuscated literal
	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int size = chars.length;
		boolean sizeLess2 = size == 1;
		// Each char is XORed with a key that cycles every five positions, and a one-char string
		// takes the same path as longer ones.
		for (int i = 0; sizeLess2 ? !(sizeLess2 = false) : (i < size); i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (((int) chars[i]) ^ 49);
				break;
			case 1:
				chars[i] = (char) (((int) chars[i]) ^ 39);
				break;
			case 2:
				chars[i] = (char) (((int) chars[i]) ^ 10);
				break;
			case 3:
				chars[i] = (char) (((int) chars[i]) ^ 84);
				break;
			default:
				chars[i] = (char) (((int) chars[i]) ^ 14);
				break;
			}
		}
		return new String(chars);
	}

}
