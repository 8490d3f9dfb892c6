/*
 * Creates a File for a stored path inside a privileged exception action, so the step can run
 * through AccessController.doPrivileged with the loader kept alongside.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class FileByPathCopyAction implements PrivilegedExceptionAction {

	final FileLoader owner;

	private final String path;

	public Object run() throws FileNotFoundException {
		return new File(path);
	}

	FileByPathCopyAction(FileLoader loader, String path) {
		owner = loader;
		this.path = path;
	}
}
