package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadDialogBrowseListener implements ActionListener {

	final UploadDialog dialog;

	UploadDialogBrowseListener(UploadDialog uploaddialog) {
		dialog = uploaddialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		UploadDialog.doConfirm(dialog);
	}
}
