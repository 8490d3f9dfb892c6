package com.cyveria.karaokeapplet;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class AboutCursorListener
extends MouseMotionAdapter {
    final AboutDialog dialog;

    AboutCursorListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseMoved(MouseEvent mouseEvent) {
        this.dialog.setCursor(Cursor.getPredefinedCursor(0));
    }
}
