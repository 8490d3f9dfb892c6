/*
 * Sends uploadFile.dataLine in chunks of Messages.chunkSize, one multipart request per chunk
 * through UploadFile.openStreamFor. Each body holds the boundary-separated fixed parts and
 * pathText, an extra part on the last chunk, every params entry, and a header naming
 * recordingName. The first reply line must match an expected value; any other reply or exception
 * returns true. Reaching the end sets a completion status and returns false. The labelled loop and
 * the checkDone and checkParams flags set the order of these steps.
 */
package com.cyveria.karaokeapplet;

import java.io.DataInputStream;
import java.security.PrivilegedAction;
import java.util.Enumeration;

final class UploadAction implements PrivilegedAction {

    final UploadFile uploadFile;

    UploadAction(UploadFile uploadfile)
    {
        uploadFile = uploadfile;
    }

    public Object run() {
        boolean debug = Messages.debug;
        try {

            System.out.println(decodeString("") + Messages.pathText);
            int uploadIndex = 0;
            System.out.println(decodeString("") + uploadFile.dataLine.size());
            int totalLength = uploadFile.dataLine.size();
            System.out.println(decodeString("") + totalLength);
            int chunkCount = 0;
            // This line divides by chunkSize, so it must be non-zero.
            System.out.println(decodeString("") + (totalLength / Messages.chunkSize));
            // Outside debug mode checkDone starts at 1, so the completion test runs first. An
            // empty dataLine (length 0) returns false without a request and without the division
            // at 483.
            int checkDone = debug ? 0 : 1;
            upload:
            while (true) {
                if (checkDone == 0)
                {
                    // Long arithmetic: 30000 sent of 40000 gives 100 * 30000 / 40000 = 75.
                    uploadFile.applet.setStatus(Localization.localeString28, new StringBuffer(String.valueOf(100L * uploadIndex / totalLength)).append("").toString());
                    // The first chunk gets one content value and every later chunk another.
                    String contentType = uploadIndex == 0 ? decodeString("") : decodeString("");
                    String bodyData = decodeString("") + Messages.boundary + Messages.lineBreak + decodeString("") + Messages.lineBreak + Messages.lineBreak + contentType + Messages.lineBreak + decodeString("") + Messages.boundary + Messages.lineBreak + decodeString("") + Messages.lineBreak + Messages.lineBreak + Messages.pathText + Messages.lineBreak;
                    // the last chunk gets an extra part
                    if (!debug && chunkCount == ((totalLength - 1) / Messages.chunkSize))
                    {
                        System.out.println(decodeString(""));
                        bodyData = bodyData + decodeString("") + Messages.boundary + Messages.lineBreak + decodeString("") + Messages.lineBreak + Messages.lineBreak + decodeString("") + Messages.lineBreak;
                    } else
                    {
                        System.out.println(decodeString("") + chunkCount);
                    }
                    Enumeration enumeration = Messages.params.keys();
                    int checkParams = debug ? 0 : 1;
                    // While checkParams is 1, hasMoreElements is tested. If it is true, the flag
                    // is cleared and continue takes the else branch, which appends one key and
                    // sets the flag back to 1. Once the keys run out, the request is sent. Keys
                    // come in Hashtable order, not in the order they were added.
                    while (true)
                    {
                        Object element;
                        if (checkParams != 0)
                        {
                            if (enumeration.hasMoreElements())
                            {
                                checkParams = 0;
                                continue;
                            }
                            bodyData = bodyData + decodeString("") + Messages.boundary + Messages.lineBreak + decodeString("") + "" + Messages.recordingName + "" + Messages.lineBreak + decodeString("") + Messages.lineBreak + Messages.lineBreak;
                            // k is this chunk's length: with total 25000 and index 20480,
                            // min(4520, 10240) = 4520.
                            int k = Math.min(totalLength - uploadIndex, Messages.chunkSize);
                            DataInputStream inStream = new DataInputStream(UploadFile.openStreamFor(uploadFile, bodyData, uploadIndex, k, null));
                            element = inStream;
                            if (!debug)
                            {
                                // Both counters advance before the reply is read.
                                chunkCount++;
                                uploadIndex += k;
                                System.out.println(decodeString("") + inStream);
                                // A reply with no lines makes readLine return null, and the
                                // resulting exception ends in the catch below, which returns true.
                                String status = inStream.readLine().trim();
                                System.out.println(status);
                                while (true)
                                {
                                    // Further reply lines are printed only while available()
                                    // reports buffered data; lines arriving later are not read
                                    // before close.
                                    if (inStream.available() <= 0)
                                    {
                                        if (!status.equals(decodeString("")))
                                        {
                                            inStream.close();
                                            return true;
                                        }
                                        inStream.close();
                                        checkDone = 1;
                                        // Jumps to the completion test at the bottom of the outer
                                        // loop.
                                        continue upload;
                                    }
                                    System.out.println(inStream.readLine());
                                }
                            }
                        } else
                        {
                            element = enumeration.nextElement();
                        }
                        // The cast requires every params key to be a String.
                        String key = (String) element;
                        bodyData = bodyData + decodeString("") + Messages.boundary + Messages.lineBreak + decodeString("") + key + "" + Messages.lineBreak + Messages.lineBreak + Messages.params.get(key) + Messages.lineBreak;
                        checkParams = 1;
                    }
                }
                if (uploadIndex >= totalLength)
                {
                    uploadFile.applet.setStatus(Localization.localeString28, decodeString(""));
                    // The only path that returns false.
                    return false;
                }
                // Clearing checkDone makes the next pass build and send another chunk.
                checkDone = 0;
            }
        }
        catch(Exception e)
        {
            System.out.println(decodeString("") + e);
            e.printStackTrace();
            return true;
        }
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
                c1 = '\'';
                break;

            case 0:
                c1 = '\005';
                break;

            case 1:
                c1 = 'b';
                break;

            case 2:
                c1 = 'S';
                break;

            case 3:
                c1 = '\030';
                break;
            }
            // The key character for each position comes from k % 5, so any five-character run uses
            // the whole key once.
            ac[k] = (char)(ac[k] ^ c1);
            k++;
            check = true;
        }
    }
}
