/*
 * Closes the about dialog when its action fires, hiding it first and then releasing its window
 * resources.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutDialogCloseListener implements ActionListener {

	final AboutDialog dialog;

	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}

	AboutDialogCloseListener(AboutDialog dialog) {
		this.dialog = dialog;
	}
}
