package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadDialogSubmitListener implements ActionListener {

	final UploadDialog dialog;

	UploadDialogSubmitListener(UploadDialog uploaddialog) {
		dialog = uploaddialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		UploadDialog.doCancel(dialog);
	}
}
