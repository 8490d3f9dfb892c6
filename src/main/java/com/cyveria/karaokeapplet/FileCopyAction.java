package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivilegedAction;

/**
 * <p>Privileged class to copy a source file to a temporary file.</p>
 */
class FileCopyAction
    implements PrivilegedAction {

    final FileLoader loader; 
    /**
     * <p>The pathname of the source file.</p>
     */
    private String sourcePath;

    /**
     * <p>The pathname of the target (temporary) file.</p>
     */
    private String targetPath;

    /**
     * <p><code>true</code> if the copy of the source file to the
     * temporary file was successful; <code>false</code> if unsuccessful
     * (the default)</p>
     */
    private boolean copySucceeded;

    /**
     * <p>The constructor for this class.</p>
     */
    public FileCopyAction(
        FileLoader loader,
        String sourcePath,
        String targetPath) {

        this.loader = loader;
        copySucceeded = false;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    /**
     * <p>Run this object.</p>
     * @return <code>Boolean.TRUE</code> if the file was copied,
     * <code>null</code> on failure
     */
    public Object run() {

        boolean debug = Messages.debug;

        FileInputStream sourceStream;
        FileOutputStream targetStream;
        boolean status;
        byte[] buffer;
        int nleft;
        int n;

        copySucceeded = false;

        try {

            /* obtain the target file */
            File targetFile = new File(targetPath);

            /* remove an existing target file, then create it anew */
            if (debug) {
                status = targetFile.exists();
            } else {
                if (targetFile.exists()) {
                    status = targetFile.delete();
                    if (status == false) {
                        System.out.println(decodeString("") + targetPath + decodeString(""));
                        return null;
                    }
                }
                status = targetFile.createNewFile();
            }

            /* we'll delete this file when we exit */
            targetFile.deleteOnExit();
            if (debug) {
                return null;
            }

            /* if we couldn't create the file, return */
            if (status == false) {
                System.out.println(decodeString("") + targetPath);
                return null;
            }

            /* open the files */
            sourceStream =
                new FileInputStream(sourcePath);
            targetStream =
                new FileOutputStream(targetFile);

            /* read and write the file */
            nleft = 0;
            buffer = new byte[100 * 1024];

            while(true) {

                /* read data into the buffer */
                n = sourceStream.read(buffer);

                if (n == -1) {
                    /* we reached the end of the file */
                    break;
                }

                /* write the data to the temporary file */
                targetStream.write(buffer, 0, n);
                nleft += n;
            }

            /* close the input and output file */
            sourceStream.close();
            targetStream.close();

            /* if we got here, we copied the data */
            copySucceeded = true;

        } catch(IOException e) {
            return null;
        }

        /* return the status of the copy */
        return new Boolean(copySucceeded);
    }

    /**
     * <p>Get the status of the file copy.</p>
     * @return <code>true</code> if the file was successfully copied to
     * the temporary file, <code>false</code> if not
     */
    public boolean getStatus() {

        return copySucceeded;
    }

    /* XOR each character with a five-value key cycle */
    private static String decodeString(String str) {
        char[] cArray = str.toCharArray();
        int len = cArray.length;
        int i = 0;
        int myMask;
        if (len > 0) do {
            switch (i % 5) {
                case 0:
                    myMask = 110;
                    break;
                case 1:
                    myMask = 11;
                    break;
                case 2:
                    myMask = 46;
                    break;
                case 3:
                    myMask = 115;
                    break;
                default:
                    myMask = 65;
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ myMask);
            i++;
        } while (i < len);
        return new String(cArray);
    }
}
