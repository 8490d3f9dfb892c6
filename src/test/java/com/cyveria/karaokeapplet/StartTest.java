/*
 * Checks what start sets up: the NativeMusicTest engine, a 20-second trial when unlicensed, open
 * enabled and play disabled, a level indicator and empty localized strings; NativeMusic with a
 * missing library fails to load and play gives -1. The second test serves a licence over Site and
 * finds that a missing licence and one that does not verify both keep the trial.
 */
package com.cyveria.karaokeapplet;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.Test;

public class StartTest {

    @Test
    public void initGivesControlsEngineAndTrial() throws Exception {
        AppletHost host = new AppletHost(new File(".").toURI().toURL());
        KaraokeApplet applet = host.start();
        try {
            assertTrue(KaraokeApplet.getEngine(applet) instanceof NativeMusicTest);
            assertEquals(20, Messages.delay);
            assertFalse(Messages.licensed);
            assertTrue(KaraokeApplet.getOpenButton(applet).isEnabled());
            assertFalse(KaraokeApplet.getPlayButton(applet).isEnabled());
            assertNotNull(KaraokeApplet.getLevelIndicator(applet));
            assertEquals("", Localization.localeString01);
            NativeMusic codec = new NativeMusic();
            assertFalse(codec.loadLibrary(new File("missing.so").getAbsolutePath()));
            assertEquals(-1, codec.play(0));
        } finally {
            host.stop();
        }
    }

    // a licence named by the page is read from the code base; a missing one and one that
    // does not verify against the product's key both leave the 20-second trial
    @Test
    public void missingOrRefusedLicenceKeepsTrial() throws Exception {
        AppletHost.Site site = new AppletHost.Site();
        ByteArrayOutputStream licence = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(licence);
        // The licence is written with DataOutputStream: the site's URL, Long.MAX_VALUE, 3600 and
        // 32 bytes.
        out.writeUTF(site.url("").toString());
        out.writeLong(Long.MAX_VALUE);
        out.writeInt(3600);
        out.write(new byte[32]);
        site.files.put("licence", licence.toByteArray());
        try {
            for (String name : new String[] { "missing", "licence" }) {
                AppletHost host = new AppletHost(site.url(""));
                // Names the licence as the applet reads it from the page's parameters; the first
                // round names a file the site lacks.
                host.parameters.put("", name);
                // delay is zeroed before each start, so finding 20 afterwards shows start set the
                // trial again.
                Messages.delay = 0;
                host.start();
                host.stop();
                assertEquals(20, Messages.delay);
                assertFalse(Messages.licensed);
            }
        } finally {
            site.close();
        }
    }
}
