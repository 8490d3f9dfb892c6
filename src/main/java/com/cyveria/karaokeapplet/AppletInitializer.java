/*
 * Fills the shared static fields of Messages once, from system properties and the hosting applet's
 * parameters. Messages.checkRegistration runs first, because Messages.licensed then picks the base
 * directory and the counter limit. The constructor creates that directory if it is missing and
 * rebuilds the status text from two URL paths. It then builds the params table from a list of
 * parameter names and reads optional buffer and chunk sizes. With Messages.debug set, most steps
 * are skipped and Messages keeps its earlier values; UploadAction later reads params, pathText and
 * chunkSize.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JApplet;

class AppletInitializer {

    public AppletInitializer(JApplet japplet) {
        boolean debug = Messages.debug;
        Messages.checkRegistration(japplet);
        // counterValue starts at 1 when licensed and 0 otherwise. Licensed runs set counter to
        // sizeLimitB and leave the labelled block early; the others end with sizeLimitA. In debug
        // mode counter gets the raw 0 or 1.
        int counterValue = Messages.licensed ? 1 : 0;
        setup:
        {
            if (!debug)
            {
                if (counterValue != 0)
                {
                    // The licensed directory joins two system properties with two fixed pieces;
                    // the other branch uses one piece.
                    Messages.baseDirectory = new StringBuffer(String.valueOf(System.getProperty(decodeString("")))).append(decodeString("")).append(decodeString("")).append(System.getProperty(decodeString(""))).toString();
                    System.out.println(decodeString("") + Messages.baseDirectory);
                    Messages.counter = Messages.sizeLimitB;
                    break setup;
                }
                Messages.baseDirectory = new StringBuffer(String.valueOf(System.getProperty(decodeString("")))).append(decodeString("")).append(System.getProperty(decodeString(""))).toString();
                counterValue = Messages.sizeLimitA;
            }
            Messages.counter = counterValue;
        }
        // productName depends on baseDirectory already being set by the block above.
        Messages.productName = new StringBuffer(String.valueOf(Messages.baseDirectory)).append(Messages.copyrightNotice).toString();
        if (!debug)
        {
            // createDirectory ignores failures, so a directory that cannot be made is not reported
            // here.
            if (!directoryExists(Messages.baseDirectory))
            {
                createDirectory(Messages.baseDirectory);
            }
            Messages.sessionId = System.getProperty(decodeString(""));
            System.out.println(decodeString("") + Messages.sessionId);
            System.out.println(decodeString("") + Messages.productName);
            System.out.println(decodeString("") + Messages.baseDirectory);
            // In debug mode these four fields keep whatever values they held before.
            Messages.statusText = japplet.getParameter(decodeString(""));
            Messages.pathText = japplet.getParameter(decodeString(""));
            Messages.uploadUrl = japplet.getParameter(decodeString(""));
            Messages.localizationUrl = japplet.getParameter(decodeString(""));
        }
        try
        {
            // If either URL fails to parse, the trace is printed and statusText keeps its raw
            // parameter value.
            URL url = new URL(Messages.statusText);
            URL url1 = new URL(Messages.uploadUrl);
            // s2 is the upload URL path cut before the last occurrence of the separator.
            String s2 = url1.getPath().substring(0, url1.getPath().lastIndexOf(""));
            Messages.statusText = new StringBuffer("").append(s2.replaceAll(decodeString(""), decodeString(""))).append("").append(url.getPath()).append("").toString();
            Messages.statusText = Messages.statusText.replaceAll(decodeString(""), "");
        }
        catch(MalformedURLException malformedurlexception)
        {
            malformedurlexception.printStackTrace();
        }
        // This runs outside the try, so localizationUrl must be non-null; helpPath keeps it up to
        // and including the last separator.
        Messages.helpPath = Messages.localizationUrl.substring(0, Messages.localizationUrl.lastIndexOf("") + 1);
        System.out.println(decodeString("") + Messages.statusText);
        System.out.println(Messages.statusText);
        System.out.println(Messages.pathText);
        System.out.println(Messages.uploadUrl);
        System.out.println(Messages.localizationUrl);
        Hashtable params = Messages.params;
        // Outside debug mode the old table is dropped and a fresh Hashtable is used, so no entries
        // carry over from an earlier run.
        if (!debug)
        {
            if (params != null)
            {
                Messages.params = null;
            }
            params = new Hashtable<>();
        }
        Messages.params = params;
        String paramList = japplet.getParameter(decodeString(""));
        String parameter = paramList;
        if (!debug)
        {
            if (paramList != null)
            {
                // Each token names another applet parameter. A missing one is stored as an empty
                // string, since Hashtable rejects null values.
                StringTokenizer stringtokenizer = new StringTokenizer(paramList, "");
                while (stringtokenizer.hasMoreTokens())
                {
                    String name = stringtokenizer.nextToken();
                    String value = japplet.getParameter(name);
                    if (value == null)
                    {
                        value = "";
                    }
                    Messages.params.put(name, value);
                }
            }
            // Added after the listed names, so this entry replaces a listed parameter with the
            // same key.
            Messages.params.put(decodeString(""), Messages.statusText);
            parameter = japplet.getParameter(decodeString(""));
        }
        if (!debug)
        {
            if (parameter != null)
            {
                // Only this mode value turns on useParams and reads the recording names and the
                // buffer count.
                if (parameter.equals(decodeString("")))
                {
                    Messages.useParams = true;
                    Messages.paramNameA = japplet.getParameter(decodeString(""));
                    Messages.pageRecordingName = japplet.getParameter(decodeString(""));
                    String bufferValue = japplet.getParameter(decodeString(""));
                    try
                    {
                        if (bufferValue != null)
                        {
                            // An absent value leaves bufferCount unchanged; an unparsable one
                            // falls back to 64 below.
                            Messages.bufferCount = Integer.parseInt(bufferValue);
                        }
                    }
                    catch(NumberFormatException numberformatexception)
                    {
                        numberformatexception.printStackTrace();
                        System.out.println(decodeString(""));
                        Messages.bufferCount = 64;
                    }
                    parameter = japplet.getParameter(decodeString(""));
                } else
                {
                    parameter = japplet.getParameter(decodeString(""));
                }
            } else
            {
                parameter = japplet.getParameter(decodeString(""));
            }
        }
        if (!debug)
        {
            if (parameter != null)
            {
                // extraParameter is read only when the previous parameter is present.
                Messages.extraParameter = japplet.getParameter(decodeString(""));
            }
            parameter = japplet.getParameter(decodeString(""));
        }
        // Without a chunk-size parameter the constructor ends here and chunkSize keeps its earlier
        // value.
        if (!debug && parameter == null)
        {
            return;
        }
        try
        {
            // A null parameter in debug mode also throws NumberFormatException here. For example
            // "4096" gives 4096, while null or "abc" gives 10240.
            Messages.chunkSize = Integer.parseInt(parameter);
        }
        catch(NumberFormatException numberformatexception)
        {
            numberformatexception.printStackTrace();
            Messages.chunkSize = 10240;
        }
    }

    /**
     * Returns false both when the path is not a directory and when isDirectory throws, for example
     * a SecurityException.
     */
    boolean directoryExists(String s) {
        boolean flag = false;
        try {
            flag = (new File(s)).isDirectory();
        }
        catch(Exception fileexception) { }
        return flag;
    }


    /**
     * mkdir creates only the last path element, so the parent must already exist; the result and
     * any exception are ignored.
     */
    void createDirectory(String s) {
        try
        {
            File file = new File(s);
            file.mkdir();
        }
        catch(Exception fileexception) { }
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
            // k % 5 selects one of five key characters, so indexes 4, 9 and so on use the default
            // one. XORing again with the same key restores the input.
            switch(k % 5)
            {
            default:
                c1 = 'w';
                break;

            case 0:
                c1 = '\031';
                break;

            case 1:
                c1 = '*';
                break;

            case 2:
                c1 = '-';
                break;

            case 3:
                c1 = '2';
                break;
            }
            ac[k] = (char)(ac[k] ^ c1);
            k++;
            check = true;
        }
    }
}
