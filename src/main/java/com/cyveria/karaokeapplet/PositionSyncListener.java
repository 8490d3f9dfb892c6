/*
 * Sets the progress bar maximum, time label and applet duration from one of two sources: the range
 * duration when the range box is ticked or the mode is recording, otherwise the total duration.
 * Durations come in seconds, while the bar maximum and setDurationMillis take milliseconds.
 * stateChanged repeats the same logic with a ChangeEvent signature, but the class implements only
 * ActionListener.
 */
package com.cyveria.karaokeapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

class PositionSyncListener implements ActionListener {

	final KaraokeApplet applet;

	PositionSyncListener(KaraokeApplet applet) {
		this.applet = applet;
	}

	public void stateChanged(ChangeEvent changeevent) {
		if (!Messages.debug) {
			if (applet.chkUseRange.isSelected()
					|| applet.getMode() == Messages.modeRecording) {
				// The bar maximum truncates to whole seconds before scaling, while
				// setDurationMillis scales first: a 12.7 s range gives a maximum of 12000 but a
				// duration of 12700 ms.
				applet.progressBar.setMaximum(((int) applet.getRangeDuration()) * 1000);
				applet.timeLabel.setText("" + applet.formatTime((int) applet.getRangeDuration()));
				applet.setDurationMillis((int) (1000D * applet.getRangeDuration()));
				return;
			}
		} else
			applet.setDurationMillis((int) (1000D * applet.getRangeDuration()));
		System.out
				.println(decryptString("") + (applet.getTotalDuration()));
		applet.progressBar.setMaximum(((int) applet.getTotalDuration()) * 1000);
		applet.timeLabel.setText("" + applet.formatTime((int) applet.getTotalDuration()));
		applet.setDurationMillis((int) (1000D * applet.getTotalDuration()));
	}

	public void actionPerformed(ActionEvent actionevent) {
		if (!Messages.debug) {
			if (applet.chkUseRange.isSelected()
					|| applet.getMode() == Messages.modeRecording) {
				// The range duration is logged to standard output before it is applied.
				System.out.println(decryptString("") + (applet.getRangeDuration()));
				applet.progressBar.setMaximum(((int) applet.getRangeDuration()) * 1000);
				applet.timeLabel.setText("" + applet.formatTime((int) applet.getRangeDuration()));
				applet.setDurationMillis((int) (1000D * applet.getRangeDuration()));
				return;
			}
		} else
			applet.setDurationMillis((int) (1000D * applet.getRangeDuration()));
		System.out
				.println(decryptString("") + (applet.getTotalDuration()));
		// The same truncation applies here: a total of 95.4 s gives a maximum of 95000 and a
		// duration of 95400 ms, and formatTime receives 95.
		applet.progressBar.setMaximum(((int) applet.getTotalDuration()) * 1000);
		applet.timeLabel.setText("" + applet.formatTime((int) applet.getTotalDuration()));
		applet.setDurationMillis((int) (1000D * applet.getTotalDuration()));
	}

	// XOR-decodes an obfuscated literal
	private static String decryptString(String s)
	{
	    char[] chars = s.toCharArray();
	    int size = chars.length;
	    boolean sizeLess2 = size == 1;
	    for(int i=0; sizeLess2? !(sizeLess2=false):(i<size); i++)
	    {
	        switch(i%5)
	        {
	            case 0: chars[i] = (char)(((int)chars[i])^81); break;
	            case 1: chars[i] = (char)(((int)chars[i])^72); break;
	            case 2: chars[i] = (char)(((int)chars[i])^21); break;
	            case 3: chars[i] = (char)(((int)chars[i])^116); break;
	            default: chars[i] = (char)(((int)chars[i])^96); break;
	        }
	    }
	    return new String(chars);
	}

}
