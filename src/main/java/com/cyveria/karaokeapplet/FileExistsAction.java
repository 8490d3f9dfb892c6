/*
 * Checks whether a file exists inside a privileged action; run stores the answer, and getValue
 * returns it afterwards, or false if run has not been called.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.security.PrivilegedAction;

class FileExistsAction implements PrivilegedAction {

	private File file;

	private boolean exists;

	public FileExistsAction(File file) {
		this.file = file;
	}

	@Override
	public Object run() {
		exists = file.exists();
		return null;
	}

	public boolean getValue() {
		return exists;
	}
}
