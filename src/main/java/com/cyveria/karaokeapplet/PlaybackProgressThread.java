/*
 * Polls the native engine about every 100 ms during playback or recording and copies the elapsed
 * time into the applet's progress bar and its elapsed and remaining labels. When Messages.debug is
 * false, the loop ends in one of three ways: terminate clears the volatile running flag, a native
 * call reports failure and the applet's error handler runs, or an end condition holds and the
 * applet's finished handler runs. The engine reports time in seconds as a double, while the bar
 * works in milliseconds.
 */
package com.cyveria.karaokeapplet;

class PlaybackProgressThread extends Thread {
	/**
	 * This only asks the loop to stop: the thread exits at its next check of running, which can be
	 * up to one 100 ms sleep later.
	 */
	public void terminate() {
		running = false;
	}

	// Polls the native engine for the current time and updates the progress display.
	public void run() {
		boolean debug = Messages.debug;
		// A one-element array acts as an out parameter that the engine's time getters fill with
		// seconds.
		double time[] = new double[1];
		while (debug || running) {
			int mode = KaraokeApplet.getMode(applet);
			if (debug) {
				if (mode >= Messages.modeRecording) {
					running = false;
					KaraokeApplet.onPlaybackFinished(applet);
					return;
				}
				int okValue = Messages.ok ? 1 : 0;
				if (okValue <= KaraokeApplet.getProgressBar(applet).getMaximum()) {
					KaraokeApplet.getProgressBar(applet).setValue(
							(int) (time[0] * 1000D));
					KaraokeApplet.getProgressBar(applet).setValue(
							KaraokeApplet.getProgressBar(applet).getMaximum());
				} else {
					KaraokeApplet.getProgressBar(applet).setValue(
							KaraokeApplet.getProgressBar(applet).getMaximum());
				}
			} else {
				// Each mode reads its time from its own engine call; a rejected result passes
				// control to the error handler and ends the thread without calling the finished
				// handler.
				if (mode == Messages.modePlaying) {
					int status = KaraokeApplet.getEngine(applet).getTimePlaying(time);
					if (!applet.processNativeResult(status)) {
						KaraokeApplet.handleNativeError(applet);
						return;
					}
				}
				// The mode is read again here, so a switch to recording that happens after the
				// first check is still picked up in the same pass.
				if (KaraokeApplet.getMode(applet) == Messages.modeRecording) {
					int status = KaraokeApplet.getEngine(applet).getTimeRecording(time);
					if (!applet.processNativeResult(status)) {
						KaraokeApplet.handleNativeError(applet);
						return;
					}
				}
				// The cast applies before the multiplication, so the position is truncated to
				// whole seconds: a time of 12.7 s gives 12000, not 12700.
				positionMs = (int) time[0] * 1000;
				System.out.println((new StringBuffer(decodeText("")))
						.append(KaraokeApplet.getDurationMs(applet) / 1000)
						.append(decodeText("")).append((int) time[0])
						.toString());
				// Any whole-second time at or above Messages.delay ends the loop through the
				// finished handler.
				if ((int) time[0] >= Messages.delay) {
					running = false;
					KaraokeApplet.onPlaybackFinished(applet);
					return;
				}
				// With Messages.ok set, a time of exactly -1 marks the end; otherwise the end is
				// reached once the time passes the duration. For example, a duration of 180000 ms
				// and a time of 180.2 s give 180.0 - 180.2 < 0.
				if (Messages.ok) {
					if (time[0] == -1D) {
						running = false;
						KaraokeApplet.onPlaybackFinished(applet);
						return;
					}
				} else if (KaraokeApplet.getDurationMs(applet) / 1000D - time[0] < 0.0D) {
					running = false;
					KaraokeApplet.onPlaybackFinished(applet);
					return;
				}
				// When the truncated position overshoots the bar's maximum, the bar is pinned to
				// that maximum.
				if (positionMs > KaraokeApplet.getProgressBar(applet).getMaximum())
					KaraokeApplet.getProgressBar(applet).setValue(
							KaraokeApplet.getProgressBar(applet).getMaximum());
				else
					KaraokeApplet.getProgressBar(applet).setValue(
							(int) (time[0] * 1000D));
			}
			KaraokeApplet.getProgressBar(applet).setValue((int) (time[0] * 1000D));
			// The labels use whole seconds: with a duration of 200000 ms and a time of 65.4 s,
			// elapsed shows formatTime of 65 and remaining shows formatTime of 135.
			KaraokeApplet.getElapsedLabel(applet).setText(
					KaraokeApplet.formatTime(applet, (int) time[0]));
			KaraokeApplet.getRemainingLabel(applet).setText(
					new StringBuffer("").append(
							KaraokeApplet.formatTime(applet,
									KaraokeApplet.getDurationMs(applet) / 1000
											- (int) time[0])).toString());
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				// keep polling
			}
		}
	}

	PlaybackProgressThread(KaraokeApplet applet) {
		this.applet = applet;
		running = true;
		positionMs = 0;
	}

	// XOR-decodes a string with a five-character repeating key.
	private static String decodeText(String s) {
		char chars[] = s.toCharArray();
		int i = chars.length;
		int pos = 0;
		int j;
		if (i == 1)
			j = 0;
		else
			j = 1;
		for (; j != 0 ? pos < i : true; pos++) {
			char buffer[] = chars;
			for (int index = pos;; index = i) {
				int k = buffer[index];
				char key;
				switch (pos % 5) {
				case 0: // '\0'
					key = 'p';
					break;

				case 1: // '\001'
					key = 'x';
					break;

				case 2: // '\002'
					key = '!';
					break;

				case 3: // '\003'
					key = 'L';
					break;

				default:
					key = 'v';
					break;
				}
				buffer[index] = (char) (k ^ key);
				if (i == 0)
					break;
				j = 1;
				break;
			}
		}
		return new String(chars);
	}

	/**
	 * terminate writes this flag from another thread, and volatile ensures the polling loop sees
	 * the change.
	 */
	private volatile boolean running;

	/**
	 * Holds the last truncated position in milliseconds; it is read only for the overshoot check
	 * against the bar's maximum.
	 */
	private int positionMs;

	final KaraokeApplet applet;
}
