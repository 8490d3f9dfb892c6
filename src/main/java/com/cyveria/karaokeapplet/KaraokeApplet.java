/*
 * Builds the applet's control panel and drives a native codec engine through playback, recording,
 * voice removal, saving, server download and upload. Buttons and the page-callable methods all end
 * in actionPerformed, because the script methods queue tasks on the event thread that fire the
 * matching button's event. The fields mode, songPath and recorded decide which flag string
 * setControls applies. startProgress starts a PlaybackProgressThread, and stopPlayback and
 * finishPlayback end it. Native codes pass through processNativeResult into lastResult. start
 * launches the helper threads that stop terminates.
 */
package com.cyveria.karaokeapplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.security.AccessController;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * The karaoke applet: plays a song through the native codec, records the singer over it,
 * removes the song's voice, shows the recording level, and saves or sends the recording.
 */
public class KaraokeApplet extends JApplet implements ActionListener {

    /**
     * Song extensions for the open dialog, chosen by getFileTypes from Messages.licensed; they are
     * lowercase because SongFileFilter compares them with lowercased paths.
     */
    public static String defaultFileTypes[] = { "mp3" };
    public static String licensedFileTypes[] = { "mp3", "wav" };
    public static boolean toggleDebug = false;

    private JButton openButton;
    private JButton serverButton;
    private JButton playButton;
    private JButton pauseButton;
    private JButton stopButton;
    private JButton recordButton;
    private JToggleButton voiceButton;
    /**
     * When ticked, the play button passes 1 to engine.play instead of 0; its clicks go to
     * positionSync rather than to actionPerformed.
     */
    JCheckBox chkUseRange;
    private JButton saveButton;
    private JButton sendButton;
    private JButton aboutButton;
    private JButton helpButton;
    JProgressBar progressBar;
    JLabel timeLabel;
    private JLabel elapsedLabel;
    private JLabel remainingLabel;
    private JLabel statusLabel;
    private RecordingLevelIndicatorCyveria levelIndicator;

    private NativeMusic engine;
    private ProgressDialog progressDialog;
    private JDialog waitDialog;
    private PlaybackProgressThread playbackThread;
    private ErrorPoller errorPoller;
    private LevelMeterUpdater levelMeter;
    private PositionSyncListener positionSync;
    /**
     * One of the Messages mode constants; finishPlayback calls engine.stop only when this is not
     * the stopped mode, then resets it.
     */
    private int mode = Messages.modeStopped;
    private int durationMs = 0;
    /**
     * The code of the latest native call, success included, appended to the error and failure
     * status texts.
     */
    private int lastResult = 0;
    /**
     * Null until openFile succeeds, and while null resetControls keeps the start-up flag string.
     */
    private String songPath;
    /**
     * Set when a recording run ends and cleared when a new song opens; it picks the flag string
     * whose ninth character is set.
     */
    private boolean recorded = false;
    /**
     * The recording that UPLOAD measures, re-saves at another bitrate if asked, and sends.
     */
    private String resultFile;

    public void init() {
        // Each setup step only prints its failure so the panel is still built; localization must
        // run before the labels below, which all read Localization strings.
        try {
            new AppletInitializer(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            new Localizator().configure(Messages.localizationUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Messages.helpTitle = Localization.localeString12;

        // addButton makes JButtons only, so the toggle and the check box are built by hand, and
        // the check box reports to positionSync instead of this applet.
        openButton = addButton(Localization.localeString01);
        serverButton = addButton(Localization.localeString02);
        playButton = addButton(Localization.localeString03);
        pauseButton = addButton(Localization.localeString04);
        stopButton = addButton(Localization.localeString05);
        recordButton = addButton(Localization.localeString06);
        voiceButton = new JToggleButton(Localization.localeString07);
        voiceButton.addActionListener(this);
        chkUseRange = new JCheckBox(Localization.localeString08);
        positionSync = new PositionSyncListener(this);
        chkUseRange.addActionListener(positionSync);
        saveButton = addButton(Localization.localeString09);
        sendButton = addButton(Localization.localeString10);
        aboutButton = addButton(Localization.localeString11);
        helpButton = addButton(Localization.localeString12);
        progressBar = new JProgressBar();
        timeLabel = new JLabel(formatTime(0));
        elapsedLabel = new JLabel(formatTime(0));
        remainingLabel = new JLabel(formatTime(0));
        statusLabel = new JLabel(" ");
        levelIndicator = new RecordingLevelIndicatorCyveria(Messages.params,
                new int[] { getBackground().getRGB(), 0x00c000, 0xe0e000, 0xe00000, 290 });

        JPanel controls = new JPanel(new FlowLayout());
        AbstractButton buttons[] = { openButton, serverButton, playButton, pauseButton, stopButton,
                recordButton, voiceButton, chkUseRange, saveButton, sendButton, aboutButton, helpButton };
        for (int i = 0; i < buttons.length; i++)
            controls.add(buttons[i]);
        JPanel times = new JPanel(new GridLayout(1, 3));
        times.add(elapsedLabel);
        times.add(timeLabel);
        times.add(remainingLabel);
        // Four rows, top to bottom: progress bar, time labels, level meter, status line.
        JPanel display = new JPanel(new GridLayout(4, 1));
        display.add(progressBar);
        display.add(times);
        // an indicator that fails to paint must not keep the rest of the applet from painting
        JPanel meter = new JPanel(new GridLayout(1, 1)) {
            protected void paintChildren(Graphics g) {
                try {
                    super.paintChildren(g);
                } catch (RuntimeException e) { }
            }
        };
        meter.add(levelIndicator);
        display.add(meter);
        display.add(statusLabel);
        getContentPane().add(controls, BorderLayout.NORTH);
        getContentPane().add(display, BorderLayout.CENTER);
        setControls("0001000000");

        // the native codec lies in the applet's folder; where it can't be loaded its stand-in plays
        engine = new NativeMusic();
        // mapLibraryName turns the class's simple name into the platform's file name, e.g.
        // libNativeMusic.so on Linux or NativeMusic.dll on Windows, resolved against
        // Messages.baseDirectory.
        String library = new File(String.valueOf(Messages.baseDirectory),
                System.mapLibraryName(NativeMusic.class.getSimpleName())).getAbsolutePath();
        // The fallback engine gets the same path, and its own loadLibrary result is not checked.
        if (!engine.loadLibrary(library)) {
            engine = new NativeMusicTest();
            engine.loadLibrary(library);
        }
    }

    private JButton addButton(String label) {
        JButton button = new JButton(label);
        button.addActionListener(this);
        return button;
    }

    public void start() {
        // Each start creates fresh poller and meter threads, and stop terminates them without a
        // null check, so start must have run first.
        errorPoller = new ErrorPoller(this);
        errorPoller.start();
        levelMeter = new LevelMeterUpdater(this);
        levelMeter.start();
    }

    public void stop() {
        stopPlayback();
        errorPoller.terminate();
        levelMeter.terminate();
    }

    // the host has stopped the applet before it destroys it
    public void destroy() {
        engine.deleteNativeCodec();
    }

    // The page's script presses the controls through these calls
    public void playSong() {
        // Each script call queues a task that fires the button's event on the event thread, so
        // script and mouse take one path through actionPerformed.
        SwingUtilities.invokeLater(new PlaySongTask(this));
    }

    public void recordSong() {
        SwingUtilities.invokeLater(new RecordSongTask(this));
    }

    public void stopSong() {
        SwingUtilities.invokeLater(new StopSongTask(this));
    }

    public void sendRecording() {
        SwingUtilities.invokeLater(new SendRecordingTask(this));
    }

    public void showAbout() {
        SwingUtilities.invokeLater(new AboutDialogTask(this, this));
    }

    public void showHelp() {
        SwingUtilities.invokeLater(new HelpBrowserTask(this));
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == openButton) {
            // The chooser runs inside doPrivileged and filters by getFileTypes; a null result
            // leaves everything unchanged.
            File file = (File) AccessController.doPrivileged(new FileChooserAction(null, true,
                    new SongFileFilter(this, getFileTypes())));
            if (file != null)
                new FileLoader(this).load(file.getPath());
        } else if (source == serverButton) {
            chooseOnServer();
        } else if (source == playButton) {
            // A nonzero code stops playback and shows the code, and the return skips
            // startProgress; e.g. engine.play returning 3 leaves the mode stopped and the status
            // ending in 3.
            if (!processNativeResult(engine.play(chkUseRange.isSelected() ? 1 : 0))) {
                handleNativeError();
                return;
            }
            startProgress(Messages.modePlaying);
        } else if (source == recordButton) {
            if (!processNativeResult(engine.record())) {
                handleNativeError();
                return;
            }
            startProgress(Messages.modeRecording);
            // Only recording turns the level meter on; pause and finishPlayback turn it off.
            levelMeter.setEnabled(true);
        } else if (source == pauseButton) {
            // The state becomes paused before engine.pause is called, so a failed pause still ends
            // in stopPlayback through handleNativeError. Paused is not the stopped mode, so a
            // later finishPlayback still calls engine.stop.
            playbackThread.terminate();
            levelMeter.setEnabled(false);
            mode = Messages.modePaused;
            setControls("0000010001");
            if (!processNativeResult(engine.pause()))
                handleNativeError();
        } else if (source == stopButton) {
            stopPlayback();
        } else if (source == voiceButton) {
            // Removing the voice runs on RemoveVoiceThread, off the event thread; restoring it is
            // one synchronous engine call whose failure is reported like any other.
            if (voiceButton.isSelected())
                new RemoveVoiceThread(this).start();
            else if (!processNativeResult(engine.restoreVoice()))
                handleNativeError();
        } else if (source == saveButton) {
            // SaveFileThread gets the filter's value as read after the chooser closes; the
            // suggested name is the song's file name, and String.valueOf turns a null songPath
            // into the text null.
            SuffixFileFilter filter = new SuffixFileFilter(this, Messages.bufferCount);
            File file = (File) AccessController.doPrivileged(new FileChooserAction(
                    new File(String.valueOf(songPath)).getName(), false, filter));
            if (file != null)
                new SaveFileThread(this, file.getPath(), filter.getValue()).start();
        } else if (source == sendButton) {
            // All controls go off and AppletRunTask runs on its own thread; a RuntimeException
            // there goes through handleRunFailure, whose finishPlayback brings the controls back.
            setControls("0000000000");
            new Thread() {
                public void run() {
                    try {
                        new AppletRunTask(KaraokeApplet.this).run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        handleRunFailure();
                    }
                }
            }.start();
        } else if (source == aboutButton) {
            showAbout();
        } else if (source == helpButton) {
            showHelp();
        }
    }

    private String[] getFileTypes() {
        return Messages.licensed ? licensedFileTypes : defaultFileTypes;
    }

    // Enables the controls from a flag string (see InterfaceComponentEvent)
    private void setControls(String flags) {
        // Controls share flags here: open with server, play with voice and range, save with send.
        InterfaceComponentEvent state = new InterfaceComponentEvent(this, flags);
        openButton.setEnabled(state.isIsOpenEnable());
        serverButton.setEnabled(state.isIsOpenEnable());
        pauseButton.setEnabled(state.isIsPauseEnable());
        playButton.setEnabled(state.isIsPlayEnable());
        recordButton.setEnabled(state.isIsRecordEnable());
        voiceButton.setEnabled(state.isIsPlayEnable());
        chkUseRange.setEnabled(state.isIsPlayEnable());
        saveButton.setEnabled(state.isIsSaveEnable());
        sendButton.setEnabled(state.isIsSaveEnable());
        stopButton.setEnabled(state.isIsStopEnable());
    }

    private void startProgress(int newMode) {
        // The mode is set before the flags and the range listener run, and each call starts a
        // fresh PlaybackProgressThread kept for stop and pause.
        mode = newMode;
        setControls("0000100001");
        // A synthetic event from the check box makes positionSync run as it does on a click of the
        // box.
        positionSync.actionPerformed(new ActionEvent(chkUseRange, 0, null));
        playbackThread = new PlaybackProgressThread(this);
        playbackThread.start();
    }

    private void stopPlayback() {
        // playbackThread is null until the first play or record, and stop can come before either.
        if (playbackThread != null)
            playbackThread.terminate();
        finishPlayback();
    }

    private void finishPlayback() {
        levelMeter.setEnabled(false);
        // Only a run that was recording marks the song as recorded; the mode check keeps repeated
        // calls, such as the stop button followed by the applet's stop, from stopping the engine
        // twice.
        if (mode == Messages.modeRecording)
            recorded = true;
        if (mode != Messages.modeStopped)
            engine.stop();
        mode = Messages.modeStopped;
        resetControls();
    }

    private void resetControls() {
        // No song gives the start-up flags; a song with a finished recording gives the string with
        // the ninth flag set; a song alone gives the same string without it.
        setControls(songPath == null ? "0001000000" : recorded ? "0001011010" : "0001011000");
    }

    // Opens a song in the engine, showing the wait dialog meanwhile
    void openFile(String path) {
        // The calling thread waits in join until OpenFileThread ends, with the wait dialog shown
        // meanwhile.
        waitDialog = new JDialog();
        waitDialog.setTitle(Localization.localeString13);
        waitDialog.setSize(250, 60);
        waitDialog.setLocationRelativeTo(this);
        waitDialog.setVisible(true);
        OpenFileThread thread = new OpenFileThread(this, path);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        waitDialog.setVisible(false);
        waitDialog.dispose();
        // On a failed open the previous song, recorded flag and controls stay as they were, and
        // only lastResult changes.
        if (!processNativeResult(thread.getResult()))
            return;
        songPath = path;
        recorded = false;
        positionSync.actionPerformed(new ActionEvent(chkUseRange, 0, null));
        resetControls();
    }

    // Reads the site's listing at the code base, lets the user choose a song and downloads it
    private void chooseOnServer() {
        try {
            // Nothing is downloaded when the chooser has no selection path, and any failure is
            // only printed.
            ServerFileChooser chooser = new ServerFileChooser(this, getCodeBase().openStream());
            chooser.setVisible(true);
            if (chooser.getSelectionPath() != null)
                download(chooser.getSelectionPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void download(String path) {
        try {
            // A relative path such as songs/a.mp3 is resolved against the code base URL and saved
            // as a.mp3 in the system temp directory.
            String target = new File(System.getProperty("java.io.tmpdir"), new File(path).getName()).getPath();
            FileDownloader downloader = new FileDownloader(new URL(getCodeBase(), path).toString(), target);
            // These buttons are switched off directly, not through setControls; an exception in
            // this method restores them through resetControls.
            openButton.setEnabled(false);
            serverButton.setEnabled(false);
            playButton.setEnabled(false);
            DownloadMonitor monitor = new DownloadMonitor(this, downloader, target);
            DownloadDialog dialog = new DownloadDialog(this, downloader, path);
            monitor.start();
            dialog.prepare();
            // The monitor starts before the dialog runs; a nonzero result from the dialog
            // terminates the monitor.
            if (dialog.run() != 0)
                monitor.terminate();
        } catch (Exception e) {
            e.printStackTrace();
            resetControls();
        }
    }

    public boolean processNativeResult(int result) {
        // Every code is kept, success included; only zero counts as success.
        lastResult = result;
        return result == 0;
    }

    private void handleNativeError() {
        // Playback ends first, then the status shows localeString14 with the code appended
        // directly, e.g. code 7 gives that text followed by 7.
        stopPlayback();
        setStatus(Localization.localeString14, String.valueOf(lastResult));
    }

    public void setStatus(String text, String value) {
        statusLabel.setText(text + value);
    }

    public String formatTime(int seconds) {
        // Minutes and zero-padded seconds, e.g. 125 gives 2:05 and 59 gives 0:59.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public int getMode() {
        return mode;
    }

    // the length of the part to play or record, in seconds
    public double getRangeDuration() {
        // The engine fills a one-element array as its output; its return code is not looked at.
        double time[] = new double[1];
        engine.getMaxTimeRecording(time);
        return time[0];
    }

    public double getTotalDuration() {
        double time[] = new double[1];
        engine.getMaxTimePlaying(time);
        return time[0];
    }

    public void setDurationMillis(int millis) {
        durationMs = millis;
    }

    // the index of the first character refused in a file name given by the page, or -1
    public int checkParameter(String name) {
        // A null name counts as acceptable; letters and digits of any script, underscore, hyphen
        // and dot pass, so my song.mp3 returns 2, the index of the space.
        if (name == null)
            return -1;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
                return i;
        }
        return -1;
    }

    public NativeMusic getEngine() {
        return engine;
    }

    public ProgressDialog getProgressDialog() {
        // Created on first use and reused afterwards, bound to the engine current at that time.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this, engine);
        return progressDialog;
    }

    public void setResultFile(String path) {
        resultFile = path;
    }

    // Sends the recording: its name is the page's or the user's, then it goes up in chunks
    public void UPLOAD(String name) {
        try {
            // With no name from the page the user is asked, and a cancelled dialog ends as a
            // failure. A bitrate other than Messages.bufferCount re-saves resultFile at that rate,
            // and join makes the upload wait for the new file.
            if (name == null) {
                UploadDialog dialog = new UploadDialog(this);
                dialog.setModal(true);
                dialog.setVisible(true);
                if (!dialog.getResult()) {
                    handleRunFailure();
                    return;
                }
                name = dialog.getFileName();
                if (dialog.getBitrate() != Messages.bufferCount) {
                    SaveFileThread save = new SaveFileThread(this, resultFile, dialog.getBitrate());
                    save.start();
                    save.join();
                }
            }
            // The name goes into Messages.recordingName, and the file length is read inside
            // doPrivileged before the FileDataLine is built from it.
            Messages.recordingName = name;
            FileLengthAction length = new FileLengthAction(new File(resultFile));
            AccessController.doPrivileged(length);
            FileDataLine dataLine = new FileDataLine(length.getValue(), resultFile);
            dataLine.write(dataLine.getData(), length.getValue());
            new UploadFile(this, dataLine);
        } catch (Exception e) {
            e.printStackTrace();
            handleRunFailure();
        }
    }

    public void handleRunFailure() {
        // Also runs on the send thread, and ends with finishPlayback restoring the controls.
        setStatus(Localization.localeString15, String.valueOf(lastResult));
        finishPlayback();
    }

    public void uploaderCompleteCallback() {
        setStatus(Messages.uploadStatus, "");
        finishPlayback();
    }

    /**
     * The static helpers below let other classes reach private fields and methods of an applet
     * instance, each only forwarding; this one opens a downloaded file as openFile does a local
     * one.
     */
    static void downloadFinished(KaraokeApplet applet, String path) {
        applet.openFile(path);
    }

    static String formatTime(KaraokeApplet applet, int seconds) {
        return applet.formatTime(seconds);
    }

    static int getDurationMs(KaraokeApplet applet) {
        return applet.durationMs;
    }

    static JLabel getElapsedLabel(KaraokeApplet applet) {
        return applet.elapsedLabel;
    }

    static JLabel getRemainingLabel(KaraokeApplet applet) {
        return applet.remainingLabel;
    }

    static NativeMusic getEngine(KaraokeApplet applet) {
        return applet.engine;
    }

    static JButton getOpenButton(KaraokeApplet applet) {
        return applet.openButton;
    }

    static JButton getServerButton(KaraokeApplet applet) {
        return applet.serverButton;
    }

    static JButton getPlayButton(KaraokeApplet applet) {
        return applet.playButton;
    }

    static JButton getRecordButton(KaraokeApplet applet) {
        return applet.recordButton;
    }

    static JButton getStopButton(KaraokeApplet applet) {
        return applet.stopButton;
    }

    static JButton getSendButton(KaraokeApplet applet) {
        return applet.sendButton;
    }

    static RecordingLevelIndicatorCyveria getLevelIndicator(KaraokeApplet applet) {
        return applet.levelIndicator;
    }

    static int getMode(KaraokeApplet applet) {
        return applet.mode;
    }

    static JProgressBar getProgressBar(KaraokeApplet applet) {
        return applet.progressBar;
    }

    static JDialog getWaitDialog(KaraokeApplet applet) {
        return applet.waitDialog;
    }

    static void handleNativeError(KaraokeApplet applet) {
        applet.handleNativeError();
    }

    static void onPlaybackFinished(KaraokeApplet applet) {
        applet.finishPlayback();
    }
}
