/*
 * Forwards an action event to the static DownloadDialog.cancelFor, passing along the dialog
 * captured when the listener was built.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener
    implements ActionListener {

    final DownloadDialog dialog;

    CancelActionListener(DownloadDialog dialog) {

        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {

        DownloadDialog.cancelFor(dialog);
    }
}
