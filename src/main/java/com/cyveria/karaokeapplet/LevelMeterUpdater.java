/*
 * Every 40 ms sets the applet's level indicator to the engine's maximum sample while enabled, and
 * to 0 while disabled. setEnabled and terminate may be called from other threads; both flags are
 * volatile, so the loop sees changes on its next pass.
 */
package com.cyveria.karaokeapplet;

class LevelMeterUpdater extends Thread {

    public LevelMeterUpdater(KaraokeApplet karaokeapplet) {
        applet = karaokeapplet;
        running = true;
        enabled = false;
    }

    public void terminate() {
        running = false;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public void run() {
        boolean debug = Messages.debug;
        int checkRunning = debug ? 0 : 1;
        while (true)
        {
            // Outside debug mode, stopping returns without resetting the indicator, so it keeps
            // its last value.
            if (checkRunning != 0 && !running)
            {
                if (!debug)
                    return;
                KaraokeApplet.getLevelIndicator(applet).setIndicatorValue(0);
            } else if (!debug && enabled)
            {
                // The sample is read only while enabled; the engine is not queried when the meter
                // shows 0.
                int k = KaraokeApplet.getEngine(applet).getMaxSample();
                KaraokeApplet.getLevelIndicator(applet).setIndicatorValue(k);
            } else
            {
                KaraokeApplet.getLevelIndicator(applet).setIndicatorValue(0);
            }
            try
            {
                sleep(40L);
            }
            catch(InterruptedException interruptedexception) { }
            checkRunning = 1;
        }
    }

    private volatile boolean running;
    private volatile boolean enabled;
    private int peakLevel;
    private int lastLevel;
    final KaraokeApplet applet;

}
