/*
 * Drives the applet's controls through actionPerformed on the event thread and checks its mode,
 * progress bar range, time labels, level indicator and status. A fresh host is started before each
 * test and stopped after it. The voice and error tests stop the applet and swap its engine for
 * NativeMusicTest, whose -1 result appears in the status after localeString14's prefix. The last
 * tests cover formatTime and the position flags of InterfaceComponentEvent.
 */
package com.cyveria.karaokeapplet;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlaybackTest {
    AppletHost host;
    KaraokeApplet applet;

    @Before
    public void startApplet() throws Exception {
        host = new AppletHost(new File(".").toURI().toURL());
        applet = host.start();
    }

    @After
    public void stopApplet() throws Exception {
        host.stop();
    }

    /**
     * The event's source is the control read from the named private field and its command is
     * empty; reflection errors are rethrown unchecked from the event thread.
     */
    void press(final String control) throws Exception {
        AppletHost.onEdt(new Runnable() {
            public void run() {
                try {
                    applet.actionPerformed(new ActionEvent(AppletHost.field(applet, control), 0, ""));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * A condition for waitFor that holds once the applet reaches the given mode.
     */
    Callable<Boolean> modeIs(final int mode) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return KaraokeApplet.getMode(applet) == mode;
            }
        };
    }

    // playing moves the progress bar and the time labels until the 20-second trial ends it;
    // a stopped song plays again from 0:00
    @Test
    public void playRunsUntilTrialLimit() throws Exception {
        press("playButton");
        assertEquals(Messages.modePlaying, KaraokeApplet.getMode(applet));
        // While playing, the bar spans 60000, shown as 1:00 in the range test below.
        assertEquals(60000, applet.progressBar.getMaximum());
        final JLabel elapsed = KaraokeApplet.getElapsedLabel(applet);
        // Waits until playback has moved the elapsed label off 0:00 before stopping it.
        AppletHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !elapsed.getText().equals("0:00");
            }
        });
        press("stopButton");
        ((Thread) AppletHost.field(applet, "playbackThread")).join();
        final List<Object> shown = new Vector<Object>();
        // Records every text set on the elapsed label from now on; Vector keeps adds from another
        // thread synchronized.
        elapsed.addPropertyChangeListener("text", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                shown.add(event.getNewValue());
            }
        });
        press("playButton");
        AppletHost.waitFor(modeIs(Messages.modeStopped));
        // The first text after replay is 0:00, so playback restarts from the beginning rather than
        // from where stop left it.
        assertEquals("0:00", shown.get(0));
        assertEquals(Messages.modeStopped, KaraokeApplet.getMode(applet));
        // The trial ends playback at 0:19 elapsed and 0:41 remaining, which add up to the 1:00 of
        // the 60000 maximum.
        assertEquals("0:19", KaraokeApplet.getElapsedLabel(applet).getText());
        assertEquals("0:41", KaraokeApplet.getRemainingLabel(applet).getText());
    }

    @Test
    public void pauseAndStopEndPlayback() throws Exception {
        press("playButton");
        press("pauseButton");
        assertEquals(Messages.modePaused, KaraokeApplet.getMode(applet));
        // Play after pause resumes, and stop then returns to the stopped mode.
        press("playButton");
        press("stopButton");
        assertEquals(Messages.modeStopped, KaraokeApplet.getMode(applet));
    }

    // recording shows the level and counts against the range; the range box switches the total
    @Test
    public void recordShowsLevelOverRange() throws Exception {
        press("recordButton");
        assertEquals(Messages.modeRecording, KaraokeApplet.getMode(applet));
        // Recording doubles the bar to 120000, shown as 2:00.
        assertEquals(120000, applet.progressBar.getMaximum());
        AppletHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The indicator's private level rises above zero once recording input arrives.
                return (Integer) AppletHost.field(KaraokeApplet.getLevelIndicator(applet), "level") > 0;
            }
        });
        assertTrue((Integer) AppletHost.field(KaraokeApplet.getLevelIndicator(applet), "level") > 0);
        press("stopButton");

        // After a song is opened, each click of the range box switches the total: 120000 and 2:00
        // first, then back to 60000 and 1:00.
        applet.openFile(File.createTempFile("song", ".mp3").getPath());
        applet.chkUseRange.doClick();
        assertEquals(120000, applet.progressBar.getMaximum());
        assertEquals("2:00", applet.timeLabel.getText());
        applet.chkUseRange.doClick();
        assertEquals(60000, applet.progressBar.getMaximum());
        assertEquals("1:00", applet.timeLabel.getText());
    }

    // the toggle removes the voice on its thread, or restores it; the engine's refusal shows
    @Test
    public void voiceIsRemovedAndRestored() throws Exception {
        Localization.localeString14 = "error ";
        final javax.swing.JToggleButton voice = (javax.swing.JToggleButton) AppletHost.field(applet, "voiceButton");
        try {
            // press sends only the action event, not a click, so the toggle's state is set first.
            voice.setSelected(true);
            press("voiceButton");
            Thread.sleep(200);
            // With the real engine, removing the voice leaves a single space as status.
            assertEquals(" ", AppletHost.status(applet));
            host.applet.stop();
            // From here on every engine call gives -1.
            AppletHost.setField(applet, "engine", new NativeMusicTest());
            voice.setSelected(false);
            press("voiceButton");
            // Restoring the voice fails at once, so the status shows the prefix and -1 straight
            // after the press.
            assertEquals("error -1", AppletHost.status(applet));
            applet.setStatus("", "");
            voice.setSelected(true);
            press("voiceButton");
            // Removal runs on its own thread, so the status is polled until it is set.
            AppletHost.waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return AppletHost.status(applet).length() > 0;
                }
            });
            assertEquals("error -1", AppletHost.status(applet));
        } finally {
            Localization.localeString14 = "";
        }
    }

    // a failing engine result reaches handleNativeError, from the controls, the threads and ErrorPoller
    @Test
    public void failingEngineStopsWithStatus() throws Exception {
        Localization.localeString14 = "error ";
        try {
            host.applet.stop();
            AppletHost.setField(applet, "engine", new NativeMusicTest());
            press("playButton");
            // A failing engine on play leaves the applet stopped with the error status.
            assertEquals("error -1", AppletHost.status(applet));
            assertEquals(Messages.modeStopped, KaraokeApplet.getMode(applet));

            ErrorPoller poller = new ErrorPoller(applet);
            // lastResult is reset and the status cleared so that any status seen afterwards must
            // come from the poller's own check.
            AppletHost.setField(applet, "lastResult", 0);
            applet.setStatus("", "");
            poller.start();
            // Bounded so that a poller that never ends cannot hang the test.
            poller.join(5000);
            assertEquals("error -1", AppletHost.status(applet));
        } finally {
            Localization.localeString14 = "";
        }
    }

    @Test
    public void formatTimeGivesMinutesAndSeconds() {
        assertEquals("0:00", applet.formatTime(0));
        // Seconds become minutes and seconds: 65 gives 1:05, and 3700 gives 61:40, as minutes are
        // not carried into hours.
        assertEquals("1:05", applet.formatTime(65));
        assertEquals("61:40", KaraokeApplet.formatTime(applet, 3700));
    }

    @Test
    public void controlFlagsFollowTheirPositions() {
        // Each character is one control's flag: the 1s at positions 3, 5, 6 and 8 turn on open,
        // play, record and save, while cut, pause, rewind and stop stay off.
        InterfaceComponentEvent event = new InterfaceComponentEvent(applet, "0001011010");
        assertTrue(event.isIsOpenEnable() && event.isIsPlayEnable() && event.isIsRecordEnable() && event.isIsSaveEnable());
        assertFalse(event.isIsCutEnable() || event.isIsPauseEnable() || event.isIsRewindEnable() || event.isIsStopEnable());
        // A five-character string sets pause from position 4 and leaves flags past its end, such
        // as stop, false; isCommand is false as well.
        InterfaceComponentEvent shortEvent = new InterfaceComponentEvent(applet, "00001");
        assertTrue(shortEvent.isIsPauseEnable());
        assertFalse(shortEvent.isIsStopEnable());
        assertFalse(shortEvent.isCommand());
    }
}
