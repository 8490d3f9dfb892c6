/*
 * Passes every action it receives to UploadDialog.doConfirm with the dialog held since
 * construction; the event's source and command are ignored.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadDialogOkListener implements ActionListener {

	final UploadDialog dialog;

	UploadDialogOkListener(UploadDialog uploaddialog) {
		dialog = uploaddialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		UploadDialog.doConfirm(dialog);
	}
}
