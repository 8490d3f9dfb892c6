package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class FileByPathAction implements PrivilegedExceptionAction {

	private final String path;

	final FileLoader owner;

	public Object run() throws FileNotFoundException {
		File file = new File(this.path);
		return file;
	}

	FileByPathAction(FileLoader loader, String path) {
		owner = loader;
		this.path = path;
	}
}
