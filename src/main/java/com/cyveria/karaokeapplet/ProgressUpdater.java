/*
 * Polls the music engine about every 50 ms and mirrors its state into the progress dialog: the
 * ratio fills the bar as a percentage, and the zero-terminated status bytes become the label text.
 * The loop ends on cancel, a non-zero getProgress result, or a ratio of -1. The last result is
 * then stored in resultCode, and the dialog is hidden, made non-modal and marked as not running.
 */
package com.cyveria.karaokeapplet;

import java.io.UnsupportedEncodingException;

final class ProgressUpdater implements Runnable {

	final ProgressDialog dialog;

	ProgressUpdater(ProgressDialog progressdialog) {
		dialog = progressdialog;
	}

	public void run() {
		int hr = 0;
		ProgressDialog.getProgressBar(dialog).setValue(0);
		ProgressDialog.getMessageLabel(dialog).setText(" ");
		byte buffer[] = new byte[256];
		// One-element array that getProgress fills with the ratio as an out-parameter.
		double ratio[] = new double[1];

		while (true) {
			if (!Messages.debug && ProgressDialog.isCancelled(dialog))
				break;
			// Clearing the first byte makes the buffer read as empty text if getProgress writes no
			// status.
			buffer[0] = 0;
			hr = dialog.music.getProgress(ratio, buffer);
			int end = hr;
			if (!Messages.debug) {
				// a non-zero result or a ratio of exactly -1 ends the polling
				if (hr != 0 || ratio[0] == -1D)
					break;
				end = 0;
			}

			// the status text is a zero-terminated byte string
			while (buffer[end++] != 0)
				;
			// The scan leaves end one past the zero byte: 'a','b',0 gives end 3, so name holds 2
			// bytes.
			byte name[] = new byte[end - 1];
			if (Messages.debug)
				while (true)
					name = new byte[end - 1];
			for (int i = 0; i < end - 1; i++)
				name[i] = buffer[i];

			try {
				ProgressDialog.getMessageLabel(dialog).setText(
						new String(name, decryptString("")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The ratio is truncated, not rounded: 0.427 shows as 42.
			ProgressDialog.getProgressBar(dialog).setValue((int) (100D * ratio[0]));
			try {
				Thread.sleep(50L);
			} catch (InterruptedException interruptedexception) {
				// keep polling
			}
		}

		dialog.resultCode = hr;
		dialog.setVisible(false);
		dialog.setModal(false);
		ProgressDialog.setRunning(dialog, false);
	}

	// XOR-decodes an obfuscated literal
	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int size = chars.length;
		boolean sizeLess2 = size == 1;
		for (int i = 0; sizeLess2 ? !(sizeLess2 = false) : (i < size); i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (((int) chars[i]) ^ 3);
				break;
			case 1:
				chars[i] = (char) (((int) chars[i]) ^ 64);
				break;
			case 2:
				chars[i] = (char) (((int) chars[i]) ^ 3);
				break;
			case 3:
				chars[i] = (char) (((int) chars[i]) ^ 48);
				break;
			default:
				chars[i] = (char) (((int) chars[i]) ^ 106);
				break;
			}
		}
		return new String(chars);
	}

}
