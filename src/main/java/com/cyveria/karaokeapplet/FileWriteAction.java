/*
 * Writes one string to a file as a PrivilegedAction, so run() can execute under
 * AccessController.doPrivileged. By default the file is overwritten; after setAppend() the text is
 * added to the end. run() returns Boolean.TRUE after writing, or prints the exception and returns
 * null.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.PrivilegedAction;

class FileWriteAction implements PrivilegedAction {

    private File file;
    private String content;
    private boolean append = false;

    public FileWriteAction(File file, String content) {
        this.file = file;
        this.content = content;
    }

    /**
     * Must be called before run(). Nothing resets the flag, so the action keeps appending
     * afterwards.
     */
    public void setAppend() {
        append = true;
    }

    // Boolean.TRUE if the content was written, null on failure
    public Object run() {
        try
        {
            // The file is opened with the append flag. A missing directory or denied access ends
            // in the FileNotFoundException branch, and PrintWriter encodes with the platform
            // default charset.
            PrintWriter out = new PrintWriter(new FileOutputStream(file.getAbsolutePath(), append));
            out.write(content);
            // PrintWriter reports write errors through checkError rather than by throwing, so
            // Boolean.TRUE mainly confirms that the file was opened.
            out.flush();
            out.close();
            return Boolean.TRUE;
        }
        catch(FileNotFoundException fileexception)
        {
            System.out.println(decodeString("") + fileexception);
        }
        catch(IOException ioexception)
        {
            System.out.println(decodeString("") + ioexception);
        }
        return null;
    }

    // XOR-decodes an encoded string constant
    private static String decodeString(String s) {
        char ac[] = s.toCharArray();
        int i = ac.length;
        int k = 0;
        boolean check = i != 1;
        while (true)
        {
            if (check && k >= i)
                return new String(ac);
            char c1;
            switch(k % 5)
            {
            default:
                c1 = '\037';
                break;

            case 0:
                c1 = '~';
                break;

            case 1:
                c1 = 'p';
                break;

            case 2:
                c1 = 'q';
                break;

            case 3:
                c1 = 'm';
                break;
            }
            ac[k] = (char)(ac[k] ^ c1);
            k++;
            check = true;
        }
    }
}
