/*
 * Mouse listener that, on a click, runs one of two AboutDialog actions on the stored dialog,
 * picked by Messages.execBeforeHide.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AboutClickListener
extends MouseAdapter {
    final AboutDialog dialog;

    AboutClickListener(AboutDialog aboutDialog) {
        this.dialog = aboutDialog;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        if (Messages.execBeforeHide) {
            AboutDialog.startExecAndHideFor(this.dialog);
            // In debug mode both actions run, in this order.
            if (!Messages.debug) return;
        }
        AboutDialog.startHideAndExecFor(this.dialog);
    }
}
