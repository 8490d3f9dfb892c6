/*
 * Builds a File from the stored path inside a privileged action; constructing it touches no file
 * system, and the loader is only stored.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

final class FileFromNameAction
    implements PrivilegedExceptionAction {


    final FileLoader loader; 
    private final String path;


    FileFromNameAction(FileLoader loader, String path) {

        this.loader = loader;
        this.path = path;
    }

    public Object run()
        throws FileNotFoundException {

        return new File(path);
    }
}
