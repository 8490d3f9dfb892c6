/*
 * Simulates the native karaoke codec by overriding NativeMusic with methods that return status
 * codes instead of doing audio work. The private libraryLoaded flag, set only by loadLibrary,
 * decides most outcomes: status methods return 0 once it is set and -1 before, and under
 * Messages.debug they return 1 or 0 to mirror it. The static recordTime and playTime counters are
 * shared by all instances; the time getters advance them on each poll and stop clears both. The
 * remaining getters fill fixed or random values into the caller's arrays.
 */
package com.cyveria.karaokeapplet;

// Test stand-in for NativeMusic: pretends to load the native library and returns canned values.
// With Messages.debug set, every call only reports whether the library was "loaded" (1) or not (0).
public class NativeMusicTest extends NativeMusic {
    /**
     * False until loadLibrary runs, so every status call made earlier reports failure (-1, or 0 in
     * debug mode).
     */
    private boolean libraryLoaded = false;

    /**
     * Static, so one recording clock is shared across instances; getTimeRecording advances it and
     * stop resets it.
     */
    static int recordTime = 0;

    public int newNativeCodec() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int deleteNativeCodec() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int openFile(byte[] fileName) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int saveFile(byte[] fileName, int recordingIndex) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    static int playTime = 0;

    /**
     * Writes the current counter into slot 0 and then increments it, so successive calls give 0,
     * 1, 2 and so on; the array needs at least one element.
     */
    public int getTimeRecording(double[] timeRecording) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            timeRecording[0] = recordTime++;
            return 0;
        }
        return -1;
    }

    public int getTimePlaying(double[] timePlaying) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            timePlaying[0] = playTime++;
            return 0;
        }
        return -1;
    }

    /**
     * Always reports 120, twice the 60 that getMaxTimePlaying reports.
     */
    public int getMaxTimeRecording(double[] maxTimeRecording) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            maxTimeRecording[0] = 120;
            return 0;
        }
        return -1;
    }

    public int getMaxTimePlaying(double[] maxTimePlaying) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            maxTimePlaying[0] = 60;
            return 0;
        }
        return -1;
    }

    public int removeVoice() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int restoreVoice() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int play(int loop) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int record() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int pause() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int stop() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            // Clearing both counters makes the next time queries restart from 0, whichever of play
            // or record was running.
            playTime = 0;
            recordTime = 0;
            return 0;
        }
        return -1;
    }

    public int getProgress(double[] progress, byte[] message) {
        boolean debug = Messages.debug;
        if (debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            // Adds to whatever the caller's array already holds, so progress advances only if the
            // same array is passed back each time. Starting from 0, ten additions give
            // 0.9999999999999999 in double, which is not above 1.0, so the eleventh call is the
            // one that crosses and becomes -1.
            progress[0] += 0.1;
            if (!debug) {
                if (progress[0] > 1.00f) {
                    progress[0] = -1;
                }
            } else {
                progress[0] = -1;
            }
            // The transformed text is copied to the start of the caller's buffer, which must be at
            // least that long; any bytes beyond it keep their old values.
            byte[] m = xorTransform("").getBytes();
            System.arraycopy(m, 0, message, 0, m.length);
            return 0;
        }
        return -1;
    }

    public int getMaxSample() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            // Math.random lies in [0,1), so the level ranges from 0 to 31999.
            return (int) (32000 * Math.random());
        }
        return -1;
    }

    public int getMaxMusicPowerup(double[] maxMusicPowerup) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            // The float 2.5f widens to exactly 2.5 in the double array.
            maxMusicPowerup[0] = 2.5f;
            return 0;
        }
        return -1;
    }

    public int getMaxVoicePowerup(double[] maxVoicePowerup) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            maxVoicePowerup[0] = 2.5f;
            return 0;
        }
        return -1;
    }

    public int setMusicPowerup(double musicPowerup) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    public int setVoicePowerup(double voicePowerup) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    /**
     * Ignores Messages.debug and answers from the flag alone.
     */
    public boolean canRemoveVoice() {
        if (libraryLoaded) {
            return true;
        }
        return false;
    }

    public int getError() {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    // the progress is kept in the caller's array, so there is nothing of the stand-in's own to reset
    public void resetProgress() {
    }

    public int setMicVolume(double micVolume) {
        if (Messages.debug) {
            return libraryLoaded ? 1 : 0;
        }
        if (libraryLoaded) {
            return 0;
        }
        return -1;
    }

    /**
     * The flag is set inside the try, so a Throwable from printing leaves it false and returns
     * false; libname is only printed.
     */
    public boolean loadLibrary(String libname) {
        try {
            System.out.println(xorTransform("") + libname);
            libraryLoaded = true;
            return true;
        } catch (Throwable t) {
            System.out.println(xorTransform("") + libname + "");
            return false;
        }
    }

    private static String xorTransform(String in) {
        char[] out = in.toCharArray();
        int l = out.length;
        for (int i = 0; i < l; i++) {
            // Each character is XORed with one of five keys picked by index modulo 5, so indexes 0
            // and 5 both use 17. Applying the transform twice returns the input.
            out[i] ^= (i % 5 == 0 ? 17 : i % 5 == 1 ? 10 : i % 5 == 2 ? 122 : i % 5 == 3 ? 73 : 106);

        }
        return new String(out);


    }
}
