/*
 * Runnable that builds an AboutDialog on a new JFrame with a decoded string, Messages.showAppTitle
 * and the second applet given to the constructor; decodeString XORs each character with a
 * five-value key.
 */
package com.cyveria.karaokeapplet;

import javax.swing.JFrame;

final class AboutDialogTask
implements Runnable {
    final KaraokeApplet applet;
    private final KaraokeApplet dialogOwner;

    AboutDialogTask(KaraokeApplet karaokeApplet, KaraokeApplet karaokeApplet2) {
        this.applet = karaokeApplet;
        this.dialogOwner = karaokeApplet2;
    }

    @Override
    public void run() {
        new AboutDialog(new JFrame(), decodeString(""), Messages.showAppTitle, this.dialogOwner);
    }

    // xor every character with a five-step key
    private static String decodeString(String s) {
        char[] buffer = s.toCharArray();
        int l = buffer.length;
        int i = 0;
        // The l > 0 guard keeps the do-while from indexing a zero-length array.
        if (l > 0) do {
            int fixer;
            switch (i % 5) {
                case 0:
                    fixer = 0x07;
                    break;
                case 1:
                    fixer = 0x2D;
                    break;
                case 2:
                    fixer = 0x74;
                    break;
                case 3:
                    fixer = 0x20;
                    break;
                default:
                    fixer = 0x46;
            }
            // XOR with the same key twice restores the input; the key slot is i % 5, so index 7
            // uses 0x74.
            buffer[i] ^= (char) fixer;
            i++;
        } while (i < l);
        return new String(buffer);
    }
}
