/*
 * Forwards the confirm action it is bound to, to the static ServerFileChooser.confirmDialog for
 * the chooser given at construction.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerFileChooserOkListener implements ActionListener {

	final ServerFileChooser chooser;

	ServerFileChooserOkListener(ServerFileChooser serverfilechooser) {
		chooser = serverfilechooser;
	}

	public void actionPerformed(ActionEvent actionevent) {
		ServerFileChooser.confirmDialog(chooser);
	}
}
