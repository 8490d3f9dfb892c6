/*
 * Opens a FileInputStream on the stored path as a privileged action; a missing or unreadable file
 * raises FileNotFoundException, which doPrivileged wraps for the caller.
 */
package com.cyveria.karaokeapplet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class OpenInputStreamAction
    implements PrivilegedExceptionAction {

    final FileDataLine dataLine;
    private final String path;

    OpenInputStreamAction(FileDataLine dataLine, String path) {

        this.dataLine = dataLine;
        this.path = path;
    }

    public Object run()
        throws FileNotFoundException {

        return new FileInputStream(path);
    }
}
