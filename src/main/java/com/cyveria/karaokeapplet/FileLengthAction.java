/*
 * PrivilegedAction that stores a file's length when run; getValue returns it and stays 0 until run
 * has executed.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.security.PrivilegedAction;

class FileLengthAction
implements PrivilegedAction {
    private File file;
    private int length;

    public FileLengthAction(File file) {
        this.file = file;
    }

    public Object run() {
        // The int cast truncates lengths beyond Integer.MAX_VALUE.
        this.length = (int)this.file.length();
        return null;
    }

    public int getValue() {
        return this.length;
    }
}
