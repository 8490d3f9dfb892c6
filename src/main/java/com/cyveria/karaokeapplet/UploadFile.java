/*
 * Sends a recorded byte buffer to Messages.uploadUrl on its own thread, then reports the outcome
 * through Messages.uploadStatus and the applet's completion callback. The constructor starts the
 * worker at once, and run calls upload. upload performs the transfer through UploadAction inside
 * AccessController.doPrivileged and treats a true result as failure. postDataChunk writes one
 * boundary-terminated slice of the buffer and is reached from other classes through openStreamFor.
 * postFile writes the whole buffer after a length header and a preamble built from Messages
 * fields.
 */
package com.cyveria.karaokeapplet;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;

public class UploadFile implements Runnable {

    Thread worker;
    KaraokeApplet applet;
    ByteBufferInputStream dataLine;

    public UploadFile(KaraokeApplet applet, ByteBufferInputStream dataLine) {
        this.applet = applet;
        this.dataLine = dataLine;
        // The thread starts inside the constructor, after both fields are assigned, so run sees
        // them; the caller gets the object back while the upload is already running.
        worker = new Thread(this);
        worker.start();
    }

    public void run() {
        upload();
    }

    /**
     * The status is stored before uploaderCompleteCallback so the callback can read it. The
     * callback runs on this worker thread, not on the Swing event thread.
     */
    private void upload() {
        boolean flowGuard = Messages.flowGuard;
        boolean failed = uploadFailed();
        if (!flowGuard) {
            if (!failed) {
                Messages.uploadStatus = unscramble("");
                applet.uploaderCompleteCallback();
                return;
            }
            Messages.uploadStatus = unscramble("");
        }
        if (flowGuard) {
            Messages.uploadStatus = unscramble("");
        }
        applet.uploaderCompleteCallback();
    } 

    private boolean uploadFailed() {
        return uploadChunks();
    }

    /**
     * Sends an empty command with no data and compares the first response line with an expected
     * value. A different line counts as an error, and so does any exception, including one from a
     * null stream or a missing line.
     */
    private boolean hasServerError() {
        boolean error_flag = false;
        InputStream stream = null;
        String line = null;
        try {
            stream = openStream("", 0, 0, null);
            DataInputStream ds = new DataInputStream(stream);
            BufferedReader buf = new BufferedReader(new InputStreamReader(ds));
            line = buf.readLine();
            System.out.println(line);
            // The else pairs with the inner if: a matching line closes the stream and falls
            // through to return false.
            if (!Messages.flowGuard) if (!line.equals(unscramble(""))) { ds.close(); stream = null; return true; }
            else {
                ds.close();
            }
            stream = null;
        } catch (Exception ex) {
            System.out.println(unscramble(""));
            ex.printStackTrace();
            error_flag = true;
        }
        return error_flag;
    }

    private boolean uploadChunks() {
        UploadAction action = new UploadAction(this);
        // doPrivileged runs the action with this code's own permissions; its Object result is cast
        // to Boolean and unboxed.
        return (Boolean)AccessController.doPrivileged(action);
    }

    private InputStream openStream(String command, int first_data_size, int second_data_size,
                                   byte [] second_data) {
        return postDataChunk(command, first_data_size, second_data_size, second_data);
    }

    private InputStream postFile() {
        InputStream stream = null;
        URL servlet = null;
        URLConnection conn = null;
        OutputStream out = null;
        try {
            servlet = new URL(Messages.uploadUrl);
            System.out.println(servlet);
            conn = servlet.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Request properties must be set before getOutputStream connects, or URLConnection
            // throws IllegalStateException.
            conn.setRequestProperty((unscramble("")), (unscramble("")));
            out = conn.getOutputStream();

            Messages.requestPreamble = Messages.preamblePrefix + Messages.recordingName + Messages.lineBreak;
            // Counts bytes in the platform default charset, the same bytes written below. For
            // example, a 40-byte preamble and 10000 buffered bytes give 10040.
            int length = Messages.requestPreamble.getBytes().length + dataLine.size();
            // This header text is written into the request body ahead of the preamble, not set as
            // a request property.
            String main_header = Messages.lengthHeader + length + Messages.lineBreak + Messages.lineBreak;

            if (!Messages.flowGuard) {
                if (Messages.debug) {
                    System.out.println(main_header);
                    System.out.println(Messages.requestPreamble);
                }
                out.write(main_header.getBytes());
                out.write(Messages.requestPreamble.getBytes());
                System.out.println((unscramble("")) + dataLine.size());
                out.write(dataLine.getBuffer(0, dataLine.size()));
                out.flush();
                out.close();
            }
            out = null;
            Messages.requestPreamble = "";
            // getInputStream completes the exchange and yields the response. On any caught failure
            // the method returns null.
            stream = conn.getInputStream();

        } catch (MalformedURLException ex) {
            System.out.println(unscramble(""));
            ex.printStackTrace();
        } catch (IOException ex) {
            System.out.println(unscramble(""));
            ex.printStackTrace();
        }
        return stream;
    }

    private InputStream postDataChunk(String command, int first_data_size, int second_data_size,
                                      byte [] second_data) {
        InputStream stream = null;
        URL servlet = null;
        URLConnection conn = null;
        OutputStream out = null;
        try {
            servlet = new URL(Messages.uploadUrl);
            System.out.println(servlet);
            conn = servlet.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The content type carries Messages.boundary, which cps repeats as the closing
            // delimiter after the data.
            conn.setRequestProperty((unscramble("")), (unscramble("")) + Messages.boundary);
            out = conn.getOutputStream();

            String cps = Messages.lineBreak + (unscramble("")) + Messages.boundary + (unscramble("")) + Messages.lineBreak;
            // The body goes out in this order: command bytes, optional second_data, the buffer
            // range chosen by first_data_size and second_data_size, then the closing boundary
            // line.
            out.write(command.getBytes());
            if (!Messages.flowGuard) {
                if (second_data != null) out.write(second_data, 0, second_data.length);
                out.write(dataLine.getBuffer(first_data_size, second_data_size));
                out.write(cps.getBytes());
                out.flush();
                out.close();
            }
            out = null;
            stream = conn.getInputStream();
        } catch (MalformedURLException ex) {
            System.out.println(unscramble(""));
        } catch (IOException ex) {
            System.out.println(unscramble(""));
            ex.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            System.out.println(unscramble(""));
            ex.printStackTrace(System.out);
        } finally {
            // out is set to null after a normal close, so this only closes a stream left open by
            // an exception.
            try {
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return stream;
    }

    // Decodes a string literal that was XOR-scrambled with a five-value key.
    private static String unscramble(String str) {
        // Uses the same per-character XOR as UploadDialog but with this class's own five key
        // values.
        char[] chars = str.toCharArray();
        int len = chars.length;
        int i = 0;
        if (len > 0) do {
            char c;
            switch (i % 5) {
                case 0:
                    c = 'n';
                    break;
                case 1:
                    c = 32;
                    break;
                case 2:
                    c = '^';
                    break;
                case 3:
                    c = 15;
                    break;
                default:
                    c = 'L';
                    break;
            }
            chars[i] = (char) (chars[i] ^ c);
            i++;
        } while (i < len);
        return new String(chars);
    }

    /**
     * Static entry that lets other classes in the package reach the private openStream on a given
     * upload.
     */
    static InputStream openStreamFor(UploadFile file, String command, int first_data_size, int second_data_size,
                                     byte [] second_data) {
        return file.openStream(command, first_data_size, second_data_size, second_data);
    }
}
