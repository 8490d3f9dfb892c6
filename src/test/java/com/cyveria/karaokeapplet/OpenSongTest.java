/*
 * Tests opening a song from disk. FileLoader.load copies an existing file into the temporary
 * directory and leaves the wait dialog closed, while a missing file is refused with the text of
 * localeString38. SongFileFilter accepts directories and dotted extensions in any case, and
 * FileCopyAction overwrites its target or reports failure.
 */
package com.cyveria.karaokeapplet;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class OpenSongTest {

    // the chosen song is copied to a temporary file, which the engine is asked to open;
    // OpenFileThread then stops at its hidden encoding name (getBytes(""))
    @Test
    public void songFromDiskIsCopiedAndOpened() throws Exception {
        // The song is written with 1..4 here and rewritten with 5, 6, 7 after start, so a copy
        // holding the new bytes shows it was taken at load time.
        final File song = File.createTempFile("song", ".mp3");
        song.deleteOnExit();
        Files.write(song.toPath(), new byte[] { 1, 2, 3, 4 });
        // The working directory serves as code base; no Site is needed.
        final AppletHost host = new AppletHost(new File(".").toURI().toURL());
        final KaraokeApplet applet = host.start();
        try {
            Files.write(song.toPath(), new byte[] { 5, 6, 7 });
            AppletHost.onEdt(new Runnable() {
                public void run() {
                    // Called on the event thread, as a control of the applet would call it.
                    new FileLoader(applet).load(song.getPath());
                }
            });
            // Scans the whole temporary directory for names that start with KaraokeApplet and end
            // with the song's temporary name.
            File copies[] = new File(System.getProperty("java.io.tmpdir")).listFiles();
            int found = 0;
            for (File copy : copies)
                if (copy.getName().startsWith("KaraokeApplet") && copy.getName().endsWith(song.getName())) {
                    assertArrayEquals(new byte[] { 5, 6, 7 }, Files.readAllBytes(copy.toPath()));
                    found++;
                }
            assertEquals(1, found);
            // The source itself is left unchanged by the copy.
            assertArrayEquals(new byte[] { 5, 6, 7 }, Files.readAllBytes(song.toPath()));
            assertFalse(KaraokeApplet.getWaitDialog(applet).isDisplayable());
        } finally {
            host.stop();
        }
    }

    @Test
    public void missingSongIsRefused() throws Exception {
        final AppletHost host = new AppletHost(new File(".").toURI().toURL());
        final KaraokeApplet applet = host.start();
        // Localization strings are static and empty by default, so setting one shows which message
        // appeared; finally restores it for the other tests.
        Localization.localeString38 = "refused";
        try {
            // Called from the test thread, unlike the first test.
            new FileLoader(applet).load(new File("no-such-song.mp3").getAbsolutePath());
            // A null wait dialog shows that loading never began.
            assertNull(KaraokeApplet.getWaitDialog(applet));
            assertEquals("refused", AppletHost.status(applet));
        } finally {
            Localization.localeString38 = "";
            host.stop();
        }
    }

    // a song's extension must follow a dot; directories pass so that the user can browse
    @Test
    public void diskFilterNeedsDotBeforeExtension() throws Exception {
        SongFileFilter filter = new SongFileFilter(null, new String[] { "mp3", "wav" });
        assertTrue(filter.accept(new File("/songs/a.MP3")));
        assertTrue(filter.accept(new File("/songs/b.wav")));
        // amp3 ends in mp3 but has no dot before it, so it is refused.
        assertFalse(filter.accept(new File("/songs/amp3")));
        assertFalse(filter.accept(new File("/songs/c.ogg")));
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
    }

    @Test
    public void copyReplacesTargetAndFailsOnMissingSource() throws Exception {
        File source = File.createTempFile("source", ".mp3");
        File target = File.createTempFile("target", ".mp3");
        // A 300 KiB source, far larger than the 5-byte target, so the target's length proves it
        // was replaced rather than kept.
        Files.write(source.toPath(), new byte[300 * 1024]);
        Files.write(target.toPath(), new byte[] { 9, 9, 9, 9, 9 });
        FileCopyAction copy = new FileCopyAction(null, source.getPath(), target.getPath());
        assertEquals(Boolean.TRUE, copy.run());
        assertEquals(300 * 1024, target.length());
        // With a missing source, run returns null instead of Boolean.TRUE and getStatus turns
        // false.
        FileCopyAction missing = new FileCopyAction(null, source.getPath() + ".gone", target.getPath());
        assertNull(missing.run());
        assertFalse(missing.getStatus());
        source.delete();
    }
}
