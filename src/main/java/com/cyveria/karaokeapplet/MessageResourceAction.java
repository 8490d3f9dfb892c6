package com.cyveria.karaokeapplet;

import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class MessageResourceAction
    implements PrivilegedExceptionAction {

    final FileDataLine dataLine;

    MessageResourceAction(FileDataLine dataLine) {

        this.dataLine = dataLine;
    }

    public Object run()
        throws FileNotFoundException {

        return Messages.vendorName;
    }
}
