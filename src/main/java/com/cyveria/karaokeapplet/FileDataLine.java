/*
 * Keeps a byte stream in a file and swaps between writing it and reading it back. At construction
 * it resolves a base directory through a privileged action, loads a file fully into memory, and
 * switches to write mode. STATE_ACTIVE keeps an output stream open and STATE_IDLE keeps an input
 * stream open. rotate is the only method that flips between them: write moves to write mode first,
 * and the read methods move back to read mode. All file opening and deletion goes through
 * AccessController.doPrivileged. While Messages.debug is set, the mode switches are skipped.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;

/**
 * 
 * Data line backed by files.
 * 
 */
public class FileDataLine extends ByteBufferInputStream {

    /**
     * Open only in read mode; rotate closes it and sets it to null when moving to write mode.
     */
    FileInputStream inputStream;

    String basePath;
    FileOutputStream outputStream;
    int capacity;
    /**
     * Counts the bytes passed to a successful write since construction or the last reset; size
     * returns it.
     */
    int bytesWritten = 0; // number of bytes that have been written

    /**
     * Filled once by the constructor; later writes go to the output file and do not change this
     * array.
     */
    byte[] data;

    private final static int STATE_IDLE = 0;

    private final static int STATE_ACTIVE = 1;

    /**
     * STATE_IDLE means the input stream is open for reading, and STATE_ACTIVE means the output
     * stream is open for writing.
     */
    int state = STATE_IDLE;

    final String tag = decode("");

    /**
     * Returns the array itself, so changes made by the caller are visible here.
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Creates a data line and loads the contents of the given file, or of the default file in the base directory.
     */
    public FileDataLine(int capacity, String path) {
        this.capacity = capacity;
        state = STATE_IDLE;

        // resolve the base directory
        try {
            // If the action fails, the error is printed and basePath stays null, so the paths
            // built from it begin with "null".
            basePath = (String)(AccessController.doPrivileged(new BaseDirectoryAction(this)));
        } catch (PrivilegedActionException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }

        File f = null;
        // With debug set, path is used even when null, and new File(null) throws
        // NullPointerException.
        if (path == null && !Messages.debug) {
            f = new File(new StringBuffer(String.valueOf(basePath)).append(decode("")).toString());
        } else {
            f = new File(path);
        }
        // A missing file has length 0, which gives an empty array; opening it below then throws
        // FileNotFoundException, which is caught and printed.
        this.data = new byte[(int)f.length()];

        try {
            FileInputStream fis = new FileInputStream(f);
            fis.read(data);
            fis.close();
        } catch (IOException e) { e.printStackTrace(); }

        // From STATE_IDLE this opens the output and moves to STATE_ACTIVE, so the line is ready
        // for write straight away.
        rotate();
    }

    /**
     * Closes the stream for the current mode, opens the one for the other mode and flips state. It
     * does nothing in debug mode.
     */
    private void rotate() {
        boolean debug = Messages.debug;
        // close opened files and switch state
        try {
            if (!debug && state == STATE_IDLE) {
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = null;
                this.outputStream = this.openOutput();
                state = STATE_ACTIVE;
            } else if (!debug && state == STATE_ACTIVE) {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                outputStream = null;
                inputStream = this.openInput();
                state = STATE_IDLE;
            }
        } catch (IOException e) {
            // An IOException from close or flush leaves state unchanged and skips opening the
            // other stream.
            return;
        }
    }

    /**
     * Write to file, switching the files to writing first if needed.
     */
    public int write(byte abData[], int nbBytes) {
        boolean debug = Messages.debug;
        try {
            if (!debug && state == STATE_IDLE)
                rotate();

            // When nbBytes is larger than the array, the two lengths are printed and the write
            // below then throws IndexOutOfBoundsException, which is not caught here.
            if (!debug && abData.length < nbBytes) {
                System.out.println(abData.length);
                System.out.println(nbBytes);
            }
            outputStream.write(abData, 0, nbBytes);
            outputStream.flush();
            // The count grows only after the write and flush succeed; a failure returns 0 and
            // leaves it unchanged.
            bytesWritten += nbBytes;
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
            return 0;
        }
        return nbBytes;
    }

    public int read() {
        int data = 0;
        boolean debug = Messages.debug;
        try {
            // In debug mode the current state value (0 or 1) is returned instead of a byte.
            if (debug)
                return state;
            if (state == STATE_ACTIVE)
                rotate();
            // Returns -1 at end of file; an IOException makes the method return 0.
            data = inputStream.read();
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
        return data;
    }

    public int read(byte[] buf) {
        // The state value survives only in debug mode; otherwise n is set to 0 before the read.
        int n = state;
        boolean debug = Messages.debug;

        if (!debug) {
            if (state == STATE_ACTIVE) {
                rotate();
            }
            n = 0;
        }
        try {
            // This read runs in debug mode too, on whichever input stream is currently open.
            n = inputStream.read(buf);
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
        return n;
    }

    /**
     * Rotate files and read again from the beginning.
     */
    public synchronized void restart() {
        boolean debug = Messages.debug;

        // Switching out of write mode already opens a fresh input at offset 0, so nothing more is
        // needed.
        if (!debug && this.state == STATE_ACTIVE) {
            rotate();
            return;
        }
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
        // Reopening the file puts the read position back at its start.
        inputStream = this.openInput();
    }

    /**
     * Remove files and pretend that nothing was written.
     * 
     */
    public void reset() {
        boolean debug = Messages.debug;

        // Outside debug mode, both streams are closed, the file is deleted, the line goes to write
        // mode and the counter is zeroed. In debug mode only the output is reopened.
        try {
            if (!debug && this.inputStream != null) {
                inputStream.close();
            }
            if (!debug) {
                if (this.outputStream != null) {
                    outputStream.close();
                }
                this.deleteFile();
                state = STATE_ACTIVE;
                bytesWritten = 0;
            }
            outputStream = this.openOutput();
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
    }

    public void close() {
        boolean debug = Messages.debug;

        try {
            if (!debug && outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            // Outside debug mode, a null input stream ends the call; neither field is set to null
            // after closing.
            if (!debug && inputStream == null)
                return;
            inputStream.close();
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
    }

    /**
     * Remove files.
     */
    public void deleteAll() {
        close();
        this.deleteFile();
    }

    /**
     * Reopens the input on every call, skips off bytes, then reads until size bytes arrive or the
     * end is hit; state is not changed.
     */
    public byte[] getBuffer(int off, int size) {
        int i = 0;
        byte data[] = new byte[size];
        int lastRead = 0;

        try {
            if (inputStream != null)
                inputStream.close();
            inputStream = this.openInput();
            inputStream.skip(off);

            // past the end of the file the rest of the buffer stays zero
            for (i = 0; i < size && lastRead >= 0; i += lastRead) {
                lastRead = inputStream.read(data, i, size - i);
            }
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
        return data;
    }

    /**
     * Skips only in read mode or in debug mode; in write mode, or after an IOException, it returns
     * 0 and moves nothing.
     */
    public long skip(long n) {
        try {
            boolean debug = Messages.debug;

            if (debug || this.state == STATE_IDLE)
                return inputStream.skip(n);
        } catch (IOException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }
        return 0;
    }

    public int size() {
        return bytesWritten;
    }

    public void setEOF() {}

    /**
     * Returns an input stream pointing to the file. Utility function used from the functions above.
     * 
     * @return an input stream pointing to the file.
     */
    private FileInputStream openInput() {
        FileInputStream fis = null;
        // The input path is built from Messages.baseDirectory, while the output and delete paths
        // use basePath.
        String fileName = new StringBuffer(String.valueOf(Messages.baseDirectory)).append(decode("")).toString();

        try {
            // If the privileged open fails, null is returned and the caller keeps a null stream.
            fis = (FileInputStream)AccessController.doPrivileged(new OpenInputStreamAction(this, fileName));
        } catch (PrivilegedActionException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }

        return fis;
    }

    /**
     * Returns an output stream pointing to the file. Utility function used from the functions above.
     * 
     * @return an output stream pointing to the file.
     */
    private FileOutputStream openOutput() {
        FileOutputStream fos = null;

        String fileName = new StringBuffer(String.valueOf(basePath)).append(decode("")).toString();

        try {
            fos = (FileOutputStream)AccessController.doPrivileged(new OpenOutputStreamAction(this, fileName));
        } catch (PrivilegedActionException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }

        return fos;
    }

    /**
     * Deletes the files.
     * 
     * @return always false.
     */
    public boolean deleteFile() {
        boolean rc = false;

        String fileName = new StringBuffer(String.valueOf(basePath)).append(decode("")).toString();

        try {
            // The privileged action receives this object and the path; no result from it is kept.
            AccessController.doPrivileged(new CloseAndDeleteAction(this, fileName));
        } catch (PrivilegedActionException e) {
            System.out.println(new StringBuffer(decode("")).append(e).toString());
        }

        return rc;
    }

    public void dump() {
        // Prints the write counter after a decoded prefix.
        System.out.println(new StringBuffer(decode("")).append(bytesWritten).toString());
    }

    /**
     * Same scheme as in the dialog class: each character is XORed with one of five keys picked by
     * index mod 5, and an empty input returns at once.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char current = target[position];
                int key;
                // Example: index 6 gives 6 % 5 = 1, so that character is XORed with 118.
                switch (index % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 102;
                        break;
                }
                target[position] = (char) (current ^ key);
                index++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
