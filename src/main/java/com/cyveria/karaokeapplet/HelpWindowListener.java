/*
 * Closing the help browser's window hides the browser and then disposes it, releasing its native
 * window resources.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HelpWindowListener extends WindowAdapter {
	final HelpBrowser browser;

	@Override
	public void windowClosing(WindowEvent event) {
		browser.setVisible(false);
		browser.dispose();
	}

	HelpWindowListener(HelpBrowser browser) {
		this.browser = browser;
	}
}
