/*
 * Sends the chooser window's close button to the chooser's cancel routine, so closing the window
 * counts as cancelling the dialog.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ServerFileChooserCloseListener extends WindowAdapter {

	final ServerFileChooser chooser;

	@Override
	public void windowClosing(WindowEvent event) {
		ServerFileChooser.cancelDialog(chooser);
	}

	ServerFileChooserCloseListener(ServerFileChooser chooser) {
		this.chooser = chooser;
	}
}
