/*
 * Opens a FileOutputStream on the stored path as a privileged action, creating or truncating the
 * file; FileNotFoundException is thrown when it cannot be opened.
 */
package com.cyveria.karaokeapplet;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.PrivilegedExceptionAction;

final class OpenOutputStreamAction
    implements PrivilegedExceptionAction {

    final FileDataLine dataLine;
    private final String path;

    OpenOutputStreamAction(FileDataLine dataLine, String path) {

        this.dataLine = dataLine;
        this.path = path;
    }

    public Object run()
        throws FileNotFoundException {

        return new FileOutputStream(path);
    }
}
