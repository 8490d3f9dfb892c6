package com.cyveria.karaokeapplet;

import java.io.File;
import java.security.PrivilegedAction;

import javax.swing.JFileChooser;

class FileChooserAction implements PrivilegedAction {

	private String path;
	private boolean open;

	public FileChooserAction(String s, boolean flag) {
		path = s;
		open = flag;
	}

	public Object run() {
		return chooseFile(path, open);
	}

	private File chooseFile(String s, boolean flag) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setAcceptAllFileFilterUsed(false);
		if (!Messages.debug) {

			if (flag) {

				int rc = chooser.showOpenDialog(null);
				if (Messages.debug || (!Messages.debug && rc != 0))
					return null;

				return chooser.getSelectedFile();

			} else {

				chooser.setSelectedFile(new File(s));
				int rc = chooser.showSaveDialog(null);
				if (Messages.debug || (!Messages.debug && rc != 0))
					return null;
				return chooser.getSelectedFile();

			}

		}

		if (flag)
			return null;

		return chooser.getSelectedFile();
	}

}
