/*
 * Forwards the escape action it is bound to, to the static ServerFileChooser.cancelDialog for the
 * chooser given at construction.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerFileChooserEscapeListener implements ActionListener {

	final ServerFileChooser chooser;

	ServerFileChooserEscapeListener(ServerFileChooser serverfilechooser) {
		chooser = serverfilechooser;
	}

	public void actionPerformed(ActionEvent actionevent) {
		ServerFileChooser.cancelDialog(chooser);
	}
}
