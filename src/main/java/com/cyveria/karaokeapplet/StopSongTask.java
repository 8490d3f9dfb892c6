/*
 * Queued by KaraokeApplet.stopSong, it presses the stop button from the event thread, which ends
 * playback or recording, by passing actionPerformed that button's event, then prints a decoded
 * string.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;

final class StopSongTask
implements Runnable {
    final KaraokeApplet applet;

    StopSongTask(KaraokeApplet karaokeApplet) {
        this.applet = karaokeApplet;
    }

    @Override
    public void run() {
        this.applet.actionPerformed(new ActionEvent(KaraokeApplet.getStopButton(this.applet), 0, ""));
        System.out.println(decodeString(""));
    }

    // xor every character with a five-step key
    private static String decodeString(String s) {
        // XOR reverses itself, so one call encodes and decodes; position 8 takes the fourth key,
        // because 8 % 5 is 3.
        char[] buffer = s.toCharArray();
        int l = buffer.length;
        int i = 0;
        // The guard keeps the do-while from reading element 0 of an empty array.
        if (l > 0) do {
            int fixer;
            switch (i % 5) {
                case 0:
                    fixer = 0x5A;
                    break;
                case 1:
                    fixer = 0x5C;
                    break;
                case 2:
                    fixer = 0x24;
                    break;
                case 3:
                    fixer = 0x34;
                    break;
                default:
                    fixer = 0x64;
            }
            buffer[i] ^= (char) fixer;
            i++;
        } while (i < l);
        return new String(buffer);
    }
}
