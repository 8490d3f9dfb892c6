/*
 * Sets the about dialog's cursor back to the standard arrow on each mouse move over the component
 * it is attached to, the counterpart of AboutHandCursorListener.
 */
package com.cyveria.karaokeapplet;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class AboutDefaultCursorListener
extends MouseMotionAdapter {
    final AboutDialog dialog;

    AboutDefaultCursorListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseMoved(MouseEvent mouseEvent) {
        this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
