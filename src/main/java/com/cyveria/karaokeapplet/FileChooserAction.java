/*
 * Wraps a Swing JFileChooser in a PrivilegedAction so it can run inside a privileged block, and
 * run() returns the chosen File or null. The flag picks an open dialog, or a save dialog preset to
 * the given path; only the supplied filter is offered, starting in the current directory.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.security.PrivilegedAction;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class FileChooserAction implements PrivilegedAction {

	private String path;
	private boolean open;
	private FileFilter filter;

	public FileChooserAction(String s, boolean flag, FileFilter filter) {
		path = s;
		open = flag;
		this.filter = filter;
	}

	public Object run() {
		return chooseFile(path, open);
	}

	private File chooseFile(String s, boolean flag) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(filter);
		if (!Messages.debug) {

			if (flag) {

				int rc = chooser.showOpenDialog(null);
				// Any answer but approve, such as cancel or closing the window, yields null.
				if (Messages.debug || (!Messages.debug && rc != JFileChooser.APPROVE_OPTION))
					return null;

				return chooser.getSelectedFile();

			} else {

				chooser.setSelectedFile(new File(s));
				int rc = chooser.showSaveDialog(null);
				if (Messages.debug || (!Messages.debug && rc != JFileChooser.APPROVE_OPTION))
					return null;
				return chooser.getSelectedFile();

			}

		}

		if (flag)
			return null;

		return chooser.getSelectedFile();
	}

}
