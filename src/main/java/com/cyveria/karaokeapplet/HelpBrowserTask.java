/*
 * Runnable that opens a HelpBrowser on a location joined from Messages.helpPath, a system property
 * whose key is decoded, and a decoded suffix; decodeString XORs characters with its own five-value
 * key.
 */
package com.cyveria.karaokeapplet;

final class HelpBrowserTask
implements Runnable {
    final KaraokeApplet applet;

    HelpBrowserTask(KaraokeApplet karaokeApplet) {
        this.applet = karaokeApplet;
    }

    @Override
    public void run() {
        // String concatenation turns a null helpPath or an unset property into the text null
        // rather than throwing.
        new HelpBrowser(String.valueOf(Messages.helpPath) + System.getProperty(decodeString("")) + decodeString(""));
    }

    // xor every character with a five-step key
    private static String decodeString(String s) {
        char[] buffer = s.toCharArray();
        int l = buffer.length;
        int i = 0;
        if (l > 0) do {
            int fixer;
            switch (i % 5) {
                case 0:
                    fixer = 0x3F;
                    break;
                case 1:
                    fixer = 0x61;
                    break;
                case 2:
                    fixer = 0x65;
                    break;
                case 3:
                    fixer = 0x14;
                    break;
                default:
                    fixer = 0x36;
            }
            // The slot is i % 5, so index 3 uses 0x14 and index 5 starts over at 0x3F.
            buffer[i] ^= (char) fixer;
            i++;
        } while (i < l);
        return new String(buffer);
    }
}
