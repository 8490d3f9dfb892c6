package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ServerFileChooserRefreshListener implements ActionListener {

	final ServerFileChooser chooser;

	ServerFileChooserRefreshListener(ServerFileChooser serverfilechooser) {
		chooser = serverfilechooser;
	}

	public void actionPerformed(ActionEvent actionevent) {
		ServerFileChooser.confirmDialog(chooser);
	}
}
