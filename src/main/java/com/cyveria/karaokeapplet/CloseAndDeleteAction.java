/*
 * Closes a FileDataLine's input and output streams, then deletes the file at the stored path, as a
 * PrivilegedExceptionAction meant for AccessController.doPrivileged. run returns the delete result
 * as a Boolean, or Boolean true when closing throws an IOException.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

final class CloseAndDeleteAction
    implements PrivilegedExceptionAction {

    final FileDataLine dataLine;
    private final String path;

    CloseAndDeleteAction(FileDataLine dataLine, String path) {

        this.dataLine = dataLine;
        this.path = path;
    }

    public Object run()
        throws FileNotFoundException {

        // Read once so every check below sees the same value.
        boolean debug = Messages.debug;

        /* close all streams */
        try {
            if (!debug) {
                if (dataLine.inputStream != null) {
                    dataLine.inputStream.close();
                }

                if (!debug) {
                    if (dataLine.outputStream != null) {
                        dataLine.outputStream.close();
                    }
                } else dataLine.outputStream.close();
            } else dataLine.outputStream.close();

            /* delete the file */
            File file = new File(path);

            // File.delete gives false when the file is missing or cannot be removed, and that
            // value goes back to the caller.
            return new Boolean(file.delete());
        } catch(IOException e) {
            System.out.println(decodeString(""));
        }

        // Reached only after an IOException while closing, so the delete was never attempted.
        return new Boolean(true);
    }

    /* XOR each character with a five-value key cycle */
    private static String decodeString(String str) {
        char[] cArray = str.toCharArray();
        int len = cArray.length;
        int i = 0;
        int myMask;
        if (len > 0) do {
            // The key repeats every five characters, so index 7 uses the same mask as index 2.
            switch (i % 5) {
                case 0:
                    myMask = 68;
                    break;
                case 1:
                    myMask = 40;
                    break;
                case 2:
                    myMask = 92;
                    break;
                case 3:
                    myMask = 4;
                    break;
                default:
                    myMask = 27;
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ myMask);
            i++;
        } while (i < len);
        return new String(cArray);
    }
}
