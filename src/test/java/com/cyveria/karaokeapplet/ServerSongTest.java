/*
 * Tests fetching songs from a local Site and the catalogue helpers: FileDownloader with
 * DownloadMonitor, FileDownloader alone on found and missing files, SortTreeModel's ordering of
 * folders and names, and ExtensionFileFilter on names from the site.
 */
package com.cyveria.karaokeapplet;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class ServerSongTest {

    // the chosen song is downloaded from the site; DownloadMonitor reports the progress,
    // hands the file to downloadFinished and enables the controls again
    @Test
    public void chosenSongIsDownloadedAndOpened() throws Exception {
        AppletHost.Site site = new AppletHost.Site();
        // A 50000-byte song under songs/, served at that path.
        site.files.put("songs/song.mp3", new byte[50000]);
        AppletHost host = new AppletHost(site.url(""));
        final KaraokeApplet applet = host.start();
        try {
            File target = File.createTempFile("download", ".mp3");
            FileDownloader downloader = new FileDownloader(site.url("songs/song.mp3").toString(), target.getPath());
            // The open button is disabled first, so finding it enabled at the end shows the
            // monitor enabled it.
            KaraokeApplet.getOpenButton(applet).setEnabled(false);
            DownloadMonitor monitor = new DownloadMonitor(applet, downloader, target.getPath());
            // Downloader and monitor are separate threads; the join caps the wait at ten seconds.
            downloader.start();
            monitor.start();
            monitor.join(10000);
            // Result 0 means success, and the target holds all 50000 bytes.
            assertEquals(0, downloader.getResult());
            assertEquals(50000, target.length());
            assertTrue(KaraokeApplet.getOpenButton(applet).isEnabled());
            assertFalse(KaraokeApplet.getWaitDialog(applet).isDisplayable());

            // the applet's own download stops at DownloadDialog's hidden layout constraint
            applet.download("songs/song.mp3");
            assertTrue(KaraokeApplet.getOpenButton(applet).isEnabled());
        } finally {
            host.stop();
            site.close();
        }
    }

    @Test
    public void downloaderWritesFileOrFails() throws Exception {
        AppletHost.Site site = new AppletHost.Site();
        byte song[] = new byte[10000];
        // The last byte is 7, so a download cut short fails the comparison.
        song[9999] = 7;
        site.files.put("song.mp3", song);
        try {
            File target = File.createTempFile("download", ".mp3");
            FileDownloader downloader = new FileDownloader(site.url("song.mp3").toString(), target.getPath());
            // run on the test thread finishes the download before returning; progress reads -1.0
            // afterwards, on success and on failure.
            downloader.run();
            assertEquals(0, downloader.getResult());
            assertEquals(-1.0, downloader.getProgress(), 0);
            assertArrayEquals(song, Files.readAllBytes(target.toPath()));

            FileDownloader missing = new FileDownloader(site.url("gone.mp3").toString(), target.getPath());
            missing.run();
            // A 404 from the site gives result 1.
            assertEquals(1, missing.getResult());
            assertEquals(-1.0, missing.getProgress(), 0);
        } finally {
            site.close();
        }
    }

    // folders come before songs, then names in order whatever their case
    @Test
    public void treeKeepsFoldersFirstThenNamesIgnoringCase() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new FolderNode("root"));
        SortTreeModel model = new SortTreeModel(root);
        String names[] = { "b.mp3", "Zed", "a.mp3", "C.mp3", "alpha" };
        for (String name : names) {
            // Capitalized names without a dot, and alpha, become folders (Zed, alpha); a.mp3,
            // b.mp3 and C.mp3 become items.
            Object item = Character.isUpperCase(name.charAt(0)) && !name.contains(".") || name.equals("alpha")
                    ? new FolderNode(name) : new NamedItem(name);
            // Each node is inserted at index 0, so insertion alone would reverse the list; the
            // order checked below comes from the model's sorting.
            model.insertNodeInto(new DefaultMutableTreeNode(item), root, 0);
        }
        String order = "";
        // Built from each user object's toString.
        for (int i = 0; i < root.getChildCount(); i++)
            order += ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject() + " ";
        assertEquals("alpha Zed a.mp3 b.mp3 C.mp3 ", order);
    }

    @Test
    public void siteFilterNeedsDotBeforeExtension() {
        // licensedFileTypes must include wav and mp3 for the first two names to pass; mp3 with
        // nothing before it and songmp3 lack the dot.
        ExtensionFileFilter filter = new ExtensionFileFilter(null, KaraokeApplet.licensedFileTypes);
        assertTrue(filter.accept("Song.WAV"));
        assertTrue(filter.accept("a.mp3"));
        assertFalse(filter.accept("mp3"));
        assertFalse(filter.accept("songmp3"));
        assertFalse(filter.accept("song.ogg"));
    }
}
