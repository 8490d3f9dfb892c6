/*
 * Queued by KaraokeApplet.recordSong, it presses the record button from the event thread by
 * passing actionPerformed an event sourced at that button, then prints what decodeString returns.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;

final class RecordSongTask
implements Runnable {
    final KaraokeApplet applet;

    RecordSongTask(KaraokeApplet karaokeApplet) {
        this.applet = karaokeApplet;
    }

    @Override
    public void run() {
        this.applet.actionPerformed(new ActionEvent(KaraokeApplet.getRecordButton(this.applet), 0, ""));
        System.out.println(decodeString(""));
    }

    // xor every character with a five-step key
    private static String decodeString(String s) {
        // Since XOR reverses itself, the same call encodes and decodes; position 9 takes the fifth
        // key, because 9 % 5 is 4.
        char[] buffer = s.toCharArray();
        int l = buffer.length;
        int i = 0;
        // Without this length check the do-while would touch element 0 of an empty array.
        if (l > 0) do {
            int fixer;
            switch (i % 5) {
                case 0:
                    fixer = 0x18;
                    break;
                case 1:
                    fixer = 0x35;
                    break;
                case 2:
                    fixer = 0x32;
                    break;
                case 3:
                    fixer = 0x43;
                    break;
                default:
                    fixer = 0x24;
            }
            buffer[i] ^= (char) fixer;
            i++;
        } while (i < l);
        return new String(buffer);
    }
}
