/*
 * Reads a whole text file as a PrivilegedAction using the platform default charset, returning its
 * lines joined with the line breaks dropped. The same string is kept for getContent(), which gives
 * null before run() is called.
 */
package com.cyveria.karaokeapplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.PrivilegedAction;

class FileContentReader implements PrivilegedAction {

	private File file;
	private String content;

	public FileContentReader(File f) {
		file = f;
	}

	public Object run() {

		// Resetting to an empty string means an empty file yields "" rather than null.
		content = "";

		BufferedReader in;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(
					file)));
			String str;
			while ((str = in.readLine()) != null) {
				content = content + str;
			}

			in.close();

		} catch (FileNotFoundException e) {
			System.out.println(decryptString("") + e);
			// A missing file and any other read error both leave content null, so the return value
			// cannot tell them apart; the message goes to standard output.
			content = null;
		} catch (IOException e) {
			System.out.println(decryptString("") + e);
			content = null;
		}

		return content;
	}

	public String getContent() {
		return content;
	}

	// XOR-decodes an obfuscated literal
	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int size = chars.length;
		boolean sizeLess2 = size == 1;
		// Each char is XORed with a key that cycles every five positions.
		for (int i = 0; sizeLess2 ? !(sizeLess2 = false) : (i < size); i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (((int) chars[i]) ^ 9);
				break;
			case 1:
				chars[i] = (char) (((int) chars[i]) ^ 9);
				break;
			case 2:
				chars[i] = (char) (((int) chars[i]) ^ 56);
				break;
			case 3:
				chars[i] = (char) (((int) chars[i]) ^ 54);
				break;
			default:
				chars[i] = (char) (((int) chars[i]) ^ 17);
				break;
			}
		}
		return new String(chars);
	}

}
