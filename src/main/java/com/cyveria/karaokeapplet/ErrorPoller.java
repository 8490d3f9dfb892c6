/*
 * Every 50 ms reads the engine's error code and passes it to processNativeResult. When that
 * returns false, handleNativeError runs once and the thread ends. terminate() stops the polling at
 * the next check.
 */
package com.cyveria.karaokeapplet;

class ErrorPoller extends Thread {

    public ErrorPoller(KaraokeApplet karaokeapplet) {
        applet = karaokeapplet;
        running = true;
    }

    public void terminate() {
        running = false;
    }

    public void run() {
        boolean debug = Messages.debug;
        int checkRunning = debug ? 0 : 1;
        while (true)
        {
            if (checkRunning != 0 && !running)
                return;
            int j = KaraokeApplet.getEngine(applet).getError();
            if (!debug)
            {
                if (!applet.processNativeResult(j))
                {
                    KaraokeApplet.handleNativeError(applet);
                    return;
                }
                try
                {
                    sleep(50L);
                }
                catch(InterruptedException interruptedexception)
                {
                    // An interrupt only prints a trace and polling continues; only terminate() or
                    // an error result ends the thread.
                    interruptedexception.printStackTrace();
                }
            }
            checkRunning = 1;
        }
    }

    volatile boolean running;
    final KaraokeApplet applet;

}
