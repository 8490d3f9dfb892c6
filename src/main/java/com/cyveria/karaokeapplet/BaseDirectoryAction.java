/*
 * Privileged action whose run returns Messages.baseDirectory as it stands, so a caller can read
 * that directory through AccessController.doPrivileged.
 */
package com.cyveria.karaokeapplet;

import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class BaseDirectoryAction
    implements PrivilegedExceptionAction {

    final FileDataLine dataLine;

    BaseDirectoryAction(FileDataLine dataLine) {

        this.dataLine = dataLine;
    }

    public Object run()
        throws FileNotFoundException {

        return Messages.baseDirectory;
    }
}
