/*
 * Creates a File for a stored path inside a privileged exception action, so the step can run
 * through AccessController.doPrivileged with the loader kept alongside.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class FileByPathAction implements PrivilegedExceptionAction {

	private final String path;

	final FileLoader owner;

	public Object run() throws FileNotFoundException {
		return new File(this.path);
	}

	FileByPathAction(FileLoader loader, String path) {
		owner = loader;
		this.path = path;
	}
}
