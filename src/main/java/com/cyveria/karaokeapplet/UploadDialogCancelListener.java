/*
 * Passes every action it receives to UploadDialog.doCancel with the dialog given at construction,
 * ignoring the event itself.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadDialogCancelListener implements ActionListener {

	final UploadDialog dialog;

	UploadDialogCancelListener(UploadDialog uploaddialog) {
		dialog = uploaddialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		UploadDialog.doCancel(dialog);
	}
}
