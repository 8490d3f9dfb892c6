/*
 * Queued by KaraokeApplet.sendRecording, it presses the send button from the event thread, which
 * starts the upload run, by passing actionPerformed an event sourced at that button, then prints a
 * decoded string.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;

final class SendRecordingTask
implements Runnable {
    final KaraokeApplet applet;

    SendRecordingTask(KaraokeApplet karaokeApplet) {
        this.applet = karaokeApplet;
    }

    @Override
    public void run() {
        this.applet.actionPerformed(new ActionEvent(KaraokeApplet.getSendButton(this.applet), 0, ""));
        System.out.println(decodeString(""));
    }

    // xor every character with a five-step key
    private static String decodeString(String s) {
        // XOR reverses itself, so encoding and decoding are one call; position 6 takes the second
        // key, because 6 % 5 is 1.
        char[] buffer = s.toCharArray();
        int l = buffer.length;
        int i = 0;
        // The length guard keeps the do-while off element 0 when the input is empty.
        if (l > 0) do {
            int fixer;
            switch (i % 5) {
                case 0:
                    fixer = 0x4B;
                    break;
                case 1:
                    fixer = 0x6C;
                    break;
                case 2:
                    fixer = 0x17;
                    break;
                case 3:
                    fixer = 0x35;
                    break;
                default:
                    fixer = 0x48;
            }
            buffer[i] ^= (char) fixer;
            i++;
        } while (i < l);
        return new String(buffer);
    }
}
