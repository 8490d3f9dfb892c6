package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerFileChooserConfirmListener implements ActionListener {

	final ServerFileChooser chooser;

	ServerFileChooserConfirmListener(ServerFileChooser serverfilechooser) {
		chooser = serverfilechooser;
	}

	public void actionPerformed(ActionEvent actionevent) {
		ServerFileChooser.cancelDialog(chooser);
	}
}
