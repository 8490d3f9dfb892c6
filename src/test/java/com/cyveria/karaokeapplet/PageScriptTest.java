/*
 * Checks that the page-callable playSong, stopSong and recordSong change the applet's mode once
 * the event thread has caught up, and that sendRecording reports failure through localeString15's
 * text and enables the open button again.
 */
package com.cyveria.karaokeapplet;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

public class PageScriptTest {

    /**
     * An empty task: running it with onEdt waits until the control press queued by a page call has
     * been handled.
     */
    static final Runnable NOTHING = new Runnable() {
        public void run() {
        }
    };

    // each call of the page's script presses its own control on the event thread
    @Test
    public void pageCallsPressTheirControls() throws Exception {
        AppletHost host = new AppletHost(new File(".").toURI().toURL());
        final KaraokeApplet applet = host.start();
        Localization.localeString15 = "failed ";
        try {
            applet.playSong();
            // Without this wait the mode could still be read before the press has run.
            AppletHost.onEdt(NOTHING);
            assertEquals(Messages.modePlaying, KaraokeApplet.getMode(applet));
            applet.stopSong();
            AppletHost.onEdt(NOTHING);
            assertEquals(Messages.modeStopped, KaraokeApplet.getMode(applet));
            applet.recordSong();
            AppletHost.onEdt(NOTHING);
            assertEquals(Messages.modeRecording, KaraokeApplet.getMode(applet));
            applet.stopSong();

            // sending stops at AppletRunTask's hidden property name and gives the controls back
            applet.sendRecording();
            // Sending runs on another thread, so the status is polled; the assertion after it
            // checks again because waitFor returns quietly on timeout.
            AppletHost.waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return AppletHost.status(applet).startsWith("failed");
                }
            });
            assertTrue(AppletHost.status(applet).startsWith("failed"));
            assertTrue(KaraokeApplet.getOpenButton(applet).isEnabled());
        } finally {
            Localization.localeString15 = "";
            host.stop();
        }
    }
}
