/*
 * Uploads a recorded byte buffer to Messages.uploadUrl on its own thread and reports the outcome
 * to the applet. The worker's run goes through upload and uploadChunks, which slices the buffer
 * into Messages.chunkSize pieces and posts each one as a multipart form through sendChunk and
 * postChunk. The first line of each reply must match an expected token, or the remaining chunks
 * are abandoned. State is shared through static Messages fields such as boundary, lineBreak,
 * params, recordingName and the debug flag, which skips writing the payload.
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
import java.util.Enumeration;

public class UploadFile1 implements Runnable {

    /**
     * Created and started by the constructor, so building an UploadFile1 begins the upload and the
     * caller does not wait for it.
     */
    Thread worker;
    KaraokeApplet applet;
    /**
     * Holds the recording; size gives the total byte count and getBuffer(offset, length) the slice
     * posted for one chunk.
     */
    ByteBufferInputStream dataLine;


    public UploadFile1(KaraokeApplet applet, ByteBufferInputStream dataLine) {
        this.applet = applet;
        this.dataLine = dataLine;
        worker = new Thread(this);
        worker.start();
    }


    public void run() {
        upload();
    }


    private void upload() {
        // Outside debug mode the status depends on the result; in debug mode one status is set
        // whatever happened. Each path calls uploaderCompleteCallback exactly once.
        boolean debug = Messages.debug;

        // true means the server rejected the data or an error occurred
        boolean failed = uploadFailed();
        if (!debug) {
            if (!failed) {
                Messages.uploadStatus = decodeString("");
                applet.uploaderCompleteCallback();
                return;
            }
            Messages.uploadStatus = decodeString("");
        }
        if (debug)
            Messages.uploadStatus = decodeString("");
        applet.uploaderCompleteCallback();
    }


    private boolean uploadFailed() {
        return uploadChunks();
    }


    /**
     * Sends only the form text with a zero-length slice and, outside debug mode, checks the first
     * reply line; a missing reply line throws inside the try and counts as an error.
     */
    private boolean testUpload() {
        boolean bError = false;
        String toUploader = "";
        String inputLine;

        try {
            DataInputStream dataInputStream =
                new DataInputStream(sendChunk(toUploader, 0, 0, null));

            BufferedReader reader = new BufferedReader(
                new InputStreamReader(dataInputStream));
            inputLine = reader.readLine();

            System.out.println(inputLine);

            if (!Messages.debug) {
                if (!inputLine.equals(decodeString(""))) {
                    dataInputStream.close();
                    return true;
                }
                dataInputStream.close();
            }

        } catch (Exception e) {
            System.out.println(decodeString(""));
            e.printStackTrace();
            bError = true;
        }

        return bError;
    }


    /**
     * Returns true when a chunk's reply does not match or anything throws; an empty buffer never
     * enters the loop and returns false, which upload reports as success.
     */
    private boolean uploadChunks() {
        // Read once, so every chunk of this call follows the same debug choice.
        boolean debug = Messages.debug;
        boolean bError = false;
        String inputLine;
        DataInputStream replyStream = null;

        try {
            int transferredData = 0;

            System.out.println(decodeString("") + dataLine.size());

            int dataLineSize = dataLine.size();
            System.out.println(decodeString("") + dataLineSize);
            System.out.println(decodeString("") + Messages.chunkSize);

            int chunk = 0;

            // With 250000 bytes and a chunkSize of 100000, three passes send 100000, 100000 and
            // 50000 bytes and report progress of 0, 40 and 80 percent.
            while (transferredData < dataLineSize) {
                // The 100L keeps the product in long arithmetic, so a buffer over about 21.4
                // million bytes does not overflow int before dividing.
                applet.setStatus(Localization.localeString28, 100L * transferredData / dataLineSize + "");


                // The first chunk and every later chunk send different marker values in the first
                // form field.
                String last = transferredData == 0 ? decodeString("") : decodeString("");


                // 1. create the leading form fields
                String toUploader =
                    decodeString("") + Messages.boundary
                        + Messages.lineBreak + decodeString("") + Messages.lineBreak
                        + Messages.lineBreak + last + Messages.lineBreak
                        + decodeString("") + Messages.boundary
                        + Messages.lineBreak + decodeString("") + Messages.lineBreak
                        + Messages.lineBreak + Messages.pathText + Messages.lineBreak;

                // the final chunk gets an extra field
                if (!debug && chunk == (dataLineSize - 1) / Messages.chunkSize) {
                    System.out.println(decodeString(""));

                    toUploader +=
                        decodeString("") + Messages.boundary
                            + Messages.lineBreak + decodeString("") + Messages.lineBreak
                            + Messages.lineBreak + decodeString("") + Messages.lineBreak;
                } else
                    System.out.println(decodeString("") + chunk);


                // 2. append the form parameters
                Enumeration enumeration = Messages.params.keys();
                System.out.println(decodeString(""));
                while (enumeration.hasMoreElements()) {
                    String k = (String) enumeration.nextElement();

                    toUploader +=
                        decodeString("") + Messages.boundary
                            + Messages.lineBreak + decodeString("") + k + "" + Messages.lineBreak
                            + Messages.lineBreak + Messages.params.get(k) + Messages.lineBreak;
                }

                // This part header names the recording and is left open, so postChunk writes the
                // raw chunk bytes right after it.
                toUploader +=
                    decodeString("") + Messages.boundary
                        + Messages.lineBreak + decodeString("") + "" + Messages.recordingName + "" + Messages.lineBreak
                        + decodeString("") + Messages.lineBreak + Messages.lineBreak;


                // 3. send data
                int transferChunkSize =
                    Math.min(
                        dataLineSize - transferredData, Messages.chunkSize);

                // The length is the smaller of the bytes left and chunkSize, so the final slice
                // stays inside the buffer. A null stream from a failed post makes readLine throw,
                // which reaches the catch and marks the upload failed.
                replyStream =
                    new DataInputStream(sendChunk(
                        toUploader, transferredData, transferChunkSize, null));

                chunk++;
                transferredData += transferChunkSize;

                System.out.println(decodeString("") + replyStream);
                // A reply with no line gives null here, and trim then throws into the catch,
                // counting as a failure.
                inputLine =
                    replyStream.readLine().trim();

                System.out.println(inputLine);

                // Logs only lines already buffered; available can be zero while more reply data is
                // still arriving.
                while (replyStream.available() > 0) {
                    System.out.println(replyStream.
                        readLine());
                }

                // Only an exact match of the trimmed first line lets the loop go on to the next
                // chunk.
                if (!inputLine.equals(decodeString(""))) {
                    replyStream.close();
                    return true;
                }
                replyStream.close();

            }

        } catch (Exception e) {
            System.out.println(decodeString("") + e);
            e.printStackTrace();
            bError = true;
            // Errors from closing, including a replyStream that was never assigned, are ignored,
            // so the method still returns true.
            try {
                replyStream.close();
            } catch (Exception closeError) {
            }
        }

        return bError;
    }


    private InputStream sendChunk(
        String data, int offset, int length, byte[] extra) {

        return postChunk(data, offset, length, extra);
    }


    private InputStream openUploadConnection() {
        boolean debug = Messages.debug;
        InputStream inputStream = null;


        try {
            URL url = new URL(Messages.uploadUrl);
            System.out.println(url);

            URLConnection connection = null;

            connection = url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(decodeString(""), decodeString(""));

            OutputStream outputStream = connection.getOutputStream();


            // send the request text first
            Messages.requestPreamble = String.valueOf(Messages.preamblePrefix) + Messages.recordingName + Messages.lineBreak;
            // The content length counts the preamble's bytes plus the whole buffer, matching what
            // follows the blank line; both use getBytes with the same default charset.
            int contentLength = Messages.requestPreamble.getBytes().length + dataLine.size();

            String requestStr = Messages.lengthHeader + contentLength + Messages.lineBreak +
                Messages.lineBreak;

            if (!debug) {
                if (Messages.verbose) {
                    System.out.println(requestStr);
                    System.out.println(Messages.requestPreamble);
                }

                outputStream.write((Messages.lengthHeader + contentLength
                    + Messages.lineBreak + Messages.lineBreak).getBytes());
                outputStream.write(Messages.requestPreamble.getBytes());


                //send DataLine
                System.out.println(decodeString("") + dataLine.size());

                final byte b[] = dataLine.getBuffer(0, dataLine.size());
                outputStream.write(b);
                outputStream.flush();
                outputStream.close();
            }
            Messages.requestPreamble = "";

            inputStream = connection.getInputStream();
        } catch (MalformedURLException me) {
            System.out.println(decodeString(""));
            me.printStackTrace();
        } catch (IOException e) {
            System.out.println(decodeString(""));
            e.printStackTrace();
        }

        return inputStream;
    }


    private InputStream postChunk(
        String data, int offset, int length, byte[] extra) {

        boolean debug = Messages.debug;
        InputStream stream = null;

        try {
            URL url = new URL(Messages.uploadUrl);
            System.out.println(url);

            URLConnection connection = null;

            connection = url.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The boundary in this content type must match the one in the form text built by
            // uploadChunks, or the server cannot split the parts.
            connection.setRequestProperty(decodeString(""),
                decodeString("") + Messages.boundary);

            OutputStream writer = connection.getOutputStream();

            // final part
            final String str = Messages.lineBreak + decodeString("") + Messages.boundary
                + decodeString("") + Messages.lineBreak;

            System.out.println(data);
            writer.write((data).getBytes());

            // In debug mode only the form text is written, without the chunk bytes or the closing
            // boundary.
            if (!debug) {

                if (extra != null)
                    writer.write(extra, 0, extra.length);

                // A bad offset or length can throw IndexOutOfBoundsException here; it is caught
                // below, and the method returns null like the other failures.
                writer.write(dataLine.getBuffer(offset, length));
                System.out.println(str);
                writer.write(str.getBytes());

                writer.flush();
                writer.close();
            }

            stream = connection.getInputStream();
        } catch (MalformedURLException me) {
            System.out.println(decodeString(""));
        } catch (IOException e) {
            System.out.println(decodeString(""));
            e.printStackTrace();
        } catch (IndexOutOfBoundsException ie) {
            System.out.println(decodeString(""));
            ie.printStackTrace(System.out);
        }

        return stream;
    }

    // xor every character with a five-step key
    private static String decodeString(String s) {
        int l;
        char[] buffer;

        // Same routine as in the other classes, but with this class's own five key values;
        // applying it twice returns the input unchanged.
        buffer = s.toCharArray();
        l = buffer.length;
        int i = 0;
        if (l > 0) do {

            int fixer = 0;

            switch (i%5) {
                case 0:
                    fixer = 0x2B;
                    break;
                case 1:
                    fixer = 0x52;
                    break;
                case 2:
                    fixer = 0x7B;
                    break;
                case 3:
                    fixer = 0x27;
                    break;
                default:
                    fixer = 0x3F;
            }

            buffer[i] ^= (char)fixer;
            i++;
        } while (i < l);

        return new String(buffer);
    }
}
