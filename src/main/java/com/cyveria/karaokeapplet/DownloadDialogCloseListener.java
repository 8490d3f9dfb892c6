/*
 * Sends the window's close button to the download dialog's cancel routine instead of letting the
 * window simply close.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DownloadDialogCloseListener extends WindowAdapter {

	final DownloadDialog dialog;

	@Override
	public void windowClosing(WindowEvent event) {
		DownloadDialog.cancelFor(dialog);
	}

	DownloadDialogCloseListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}
}
