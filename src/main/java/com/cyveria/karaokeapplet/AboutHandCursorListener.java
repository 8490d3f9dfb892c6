/*
 * Switches the about dialog's cursor to a hand on each mouse move over the component it listens
 * on, while AboutDefaultCursorListener sets the arrow instead.
 */
package com.cyveria.karaokeapplet;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class AboutHandCursorListener extends MouseMotionAdapter {

    final AboutDialog dialog;

    AboutHandCursorListener(AboutDialog aboutdialog)
    {
        dialog = aboutdialog;
    }

    public void mouseMoved(MouseEvent mouseevent) {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
