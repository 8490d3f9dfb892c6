/*
 * Copies a chosen song into a new temporary file inside privileged actions and passes the copy's
 * path to the applet's openFile. A failed copy shows localeString38 instead, and exceptions are
 * only printed.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;

/**
 * Opens a song from disk: the song is copied to a temporary file, which the engine opens.
 */
class FileLoader {

    final KaraokeApplet applet;

    FileLoader(KaraokeApplet applet) {
        this.applet = applet;
    }

    public void load(String path) {
        try {
            File source = (File) AccessController.doPrivileged(new FileFromPathAction(this, path));
            // The class's simple name is the prefix and the whole source name the suffix, so
            // song.mp3 becomes a temporary name ending in song.mp3 and keeps its extension.
            File target = File.createTempFile(KaraokeApplet.class.getSimpleName(), source.getName());
            FileCopyAction copy = new FileCopyAction(this, source.getPath(), target.getPath());
            AccessController.doPrivileged(copy);
            if (!copy.getStatus()) {
                applet.setStatus(Localization.localeString38, "");
                return;
            }
            applet.openFile(target.getPath());
        } catch (PrivilegedActionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
