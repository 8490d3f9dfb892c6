/*
 * Tests sending a recording to a local Site. Each test starts a Site and a host whose code base is
 * that site, points Messages' upload settings at it with 1000-byte chunks, and writes a 2500-byte
 * recording as the result file. UPLOAD posts chunks whose bodies the site keeps; the tests rebuild
 * the file from them, check the closing part and the stop after another reply. Further tests cover
 * AppletRunTask's name check, the save chooser's filter and FileDataLine.
 */
package com.cyveria.karaokeapplet;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SendTest {
    AppletHost host;
    KaraokeApplet applet;
    AppletHost.Site site;
    /**
     * Filled with (byte) i, so the bytes count up and wrap every 256 and any chunk out of order or
     * lost shows in the rebuilt data.
     */
    byte recording[] = new byte[2500];

    @Before
    public void startApplet() throws Exception {
        site = new AppletHost.Site();
        host = new AppletHost(site.url(""));
        applet = host.start();
        // A fresh temporary file's path; the FileDataLine test checks that deleteAll removes it.
        Messages.baseDirectory = File.createTempFile("dataline", ".tmp").getPath();
        Messages.uploadUrl = site.url("upload").toString();
        // With 1000-byte chunks, the 2500-byte recording goes up as 1000, 1000 and 500 bytes in
        // three posts.
        Messages.chunkSize = 1000;
        // With the empty boundary, each post starts with pathText, the one parameter's name and
        // value, then the recording's name: "p" + "ab" + "take1".
        Messages.pathText = "p";
        Messages.params = new Hashtable<String, String>();
        Messages.params.put("a", "b");
        for (int i = 0; i < recording.length; i++)
            recording[i] = (byte) i;
        File result = File.createTempFile("recording", ".mp3");
        Files.write(result.toPath(), recording);
        applet.setResultFile(result.getPath());
    }

    @After
    public void stopApplet() throws Exception {
        host.stop();
        site.close();
    }

    Callable<Boolean> statusIs(final String status) {
        // A condition for waitFor that holds once the status text equals the given one.
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return AppletHost.status(applet).equals(status);
            }
        };
    }

    // the recording goes up whole, in chunks of Messages.chunkSize, with the form parameters and its name
    @Test
    public void recordingIsSentInChunks() throws Exception {
        // The status is set to "sending" first, so that waiting for "" detects the end of the
        // upload.
        applet.setStatus("sending", "");
        applet.UPLOAD("take1");
        AppletHost.waitFor(statusIs(""));
        assertEquals("", AppletHost.status(applet));
        assertEquals(3, site.posts.size());
        byte sent[] = new byte[0];
        for (byte post[] : site.posts) {
            String text = new String(post, "ISO-8859-1");
            assertTrue(text, text.startsWith("pabtake1"));
            // Everything after the 8-character prefix is recording data, and the pieces joined in
            // order must give back the recording exactly.
            byte data[] = Arrays.copyOfRange(post, "pabtake1".length(), post.length);
            assertTrue(data.length <= 1000);
            sent = Arrays.copyOf(sent, sent.length + data.length);
            System.arraycopy(data, 0, sent, sent.length - data.length, data.length);
        }
        assertArrayEquals(recording, sent);
    }

    // a recording of whole chunks still gets the closing part with its last chunk
    @Test
    public void lastOfWholeChunksClosesUpload() throws Exception {
        // 2000 zero bytes make exactly two full chunks, with no short chunk to end on.
        Files.write(new File((String) AppletHost.field(applet, "resultFile")).toPath(), new byte[2000]);
        // A visible boundary shows the closing part: the first post starts with --p-ab-take1, the
        // last with --p--ab-take1.
        Messages.boundary = "-";
        try {
            applet.setStatus("sending", "");
            applet.UPLOAD("take1");
            AppletHost.waitFor(statusIs(""));
            assertEquals(2, site.posts.size());
            assertTrue(new String(site.posts.get(0), "ISO-8859-1").startsWith("--p-ab-take1"));
            assertTrue(new String(site.posts.get(1), "ISO-8859-1").startsWith("--p--ab-take1"));
        } finally {
            Messages.boundary = "";
        }
    }

    @Test
    public void otherServerReplyEndsUpload() throws Exception {
        // Any reply other than the default ends the upload after its first post, and the status
        // still returns to "".
        site.reply = "ERROR\n";
        applet.setStatus("sending", "");
        applet.UPLOAD("take1");
        AppletHost.waitFor(statusIs(""));
        assertEquals("", AppletHost.status(applet));
        assertEquals(1, site.posts.size());
    }

    // a name from the page with a refused character stops the sending with status 27;
    // an accepted one goes on to save, where AppletRunTask stops at its hidden property name
    @Test
    public void runTaskChecksPageName() throws Exception {
        Localization.localeString27 = "refused";
        try {
            // The space is refused; good_name-1.mp3 and a null name both pass the check and reach
            // the save step, which throws.
            Messages.pageRecordingName = "bad name";
            new AppletRunTask(applet).run();
            assertEquals("refused", AppletHost.status(applet));
            Messages.pageRecordingName = "good_name-1.mp3";
            try {
                new AppletRunTask(applet).run();
                fail();
            } catch (IllegalArgumentException stop) {
            }
            Messages.pageRecordingName = null;
            try {
                new AppletRunTask(applet).run();
                fail();
            } catch (IllegalArgumentException stop) {
            }
        } finally {
            Localization.localeString27 = "";
        }
    }

    // the save control offers the recording's file type in its chooser
    @Test
    public void saveOffersRecordingType() throws Exception {
        // Saving runs on its own thread because the chooser blocks its caller until closed; the
        // test finds the chooser among the open windows.
        Thread save = new Thread() {
            public void run() {
                applet.actionPerformed(new java.awt.event.ActionEvent(saveButton(), 0, ""));
            }
        };
        save.start();
        final JFileChooser chooser[] = new JFileChooser[1];
        AppletHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window instanceof JDialog)
                        chooser[0] = find((JDialog) window);
                return chooser[0] != null;
            }
        });
        // The chooser's filter carries Messages.bufferCount as its value and still accepts the
        // directory ".".
        assertTrue(chooser[0].getFileFilter() instanceof SuffixFileFilter);
        assertEquals(Messages.bufferCount, ((SuffixFileFilter) chooser[0].getFileFilter()).getValue());
        assertTrue(chooser[0].getFileFilter().accept(new File(".")));
        // Cancelling on the event thread closes the chooser, so the save thread must finish within
        // the 5-second join.
        AppletHost.onEdt(new Runnable() {
            public void run() {
                chooser[0].cancelSelection();
            }
        });
        save.join(5000);
        assertFalse(save.isAlive());
    }

    Object saveButton() {
        try {
            return AppletHost.field(applet, "saveButton");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JFileChooser find(java.awt.Container container) {
        // Depth-first search of the container tree for the first JFileChooser; null when there is
        // none.
        for (java.awt.Component component : container.getComponents()) {
            if (component instanceof JFileChooser)
                return (JFileChooser) component;
            if (component instanceof java.awt.Container && find((java.awt.Container) component) != null)
                return find((java.awt.Container) component);
        }
        return null;
    }

    @Test
    public void dataLineWritesRotatesAndReadsBack() throws Exception {
        File file = File.createTempFile("recording", ".mp3");
        Files.write(file.toPath(), new byte[] { 10, 20, 30, 40 });
        // A line of 4 bytes over the file's path; writing its own data back reports 4 bytes
        // written.
        FileDataLine line = new FileDataLine(4, file.getPath());
        assertEquals(4, line.write(line.getData(), 4));
        assertEquals(4, line.size());
        assertEquals(10, line.read());
        assertEquals(20, line.read());
        // After two reads, the next two bytes are 30 and 40; asking for 4 returns the same bytes
        // zero-filled past the 4 held.
        assertArrayEquals(new byte[] { 30, 40 }, line.getBuffer(2, 2));
        assertArrayEquals(new byte[] { 30, 40, 0, 0 }, line.getBuffer(2, 4));
        // reset empties the line, and a single byte written afterwards is the next one read.
        line.reset();
        assertEquals(0, line.size());
        line.write(new byte[] { 7 }, 1);
        assertEquals(7, line.read());
        // deleteAll also removes the file named by Messages.baseDirectory.
        line.deleteAll();
        assertFalse(new File(Messages.baseDirectory).exists());
    }
}
