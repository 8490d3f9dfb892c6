package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

/**
 * <p>This class is used to return a <code>File</code> object that is created
 * with a pathname.</p>
 */
final class FileFromPathAction
    implements PrivilegedExceptionAction {

    final FileLoader loader; 

    /**
     * <p>The pathname to source.</p>
     */
    private final String path;

    /**
     * <p>The constructor for this class.</p>
     * @param path the pathname to source
     */
    FileFromPathAction(FileLoader loader, String path) {

        this.loader = loader;
        this.path = path;
    }

    /**
     * <p>Run this object.</p>
     * @return the <code>File</code> object 
     */
    public Object run()
        throws FileNotFoundException {

        return new File(path);
    }
}
