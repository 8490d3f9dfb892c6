/*
 * Sends the upload dialog's window close button to the dialog's cancel routine instead of letting
 * the window simply close.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UploadDialogCloseListener extends WindowAdapter {

	final UploadDialog dialog;

	@Override
	public void windowClosing(WindowEvent event) {
		UploadDialog.doCancel(dialog);
	}

	UploadDialogCloseListener(UploadDialog dialog) {
		this.dialog = dialog;
	}
}
