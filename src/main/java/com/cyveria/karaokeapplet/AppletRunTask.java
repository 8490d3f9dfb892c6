/*
 * Drives one save-and-upload pass for the applet: it resets engine progress, starts a
 * SaveFileThread, waits on the progress dialog's run(), then either uploads or calls
 * handleRunFailure. With debug off, a pass can stop early at two points: at the parameter check,
 * or when the dialog returns CANCEL_RESULT, which ends it with neither upload nor failure
 * handling.
 */
package com.cyveria.karaokeapplet;

final class AppletRunTask implements Runnable {

	final KaraokeApplet applet;

	AppletRunTask(KaraokeApplet applet) {
		this.applet = applet;
	}

	public void run() {
		if (!Messages.debug) {
			// Any value other than -1 sets a status message and ends the pass, so no save thread
			// or dialog is started.
			if (applet.checkParameter(Messages.pageRecordingName) != -1) {
				applet.setStatus(Localization.localeString27,"");
				return;
			}
		}

		applet.getEngine().resetProgress();
		// The file name is the session id plus a system property plus a suffix; setResultFile
		// below rebuilds the same expression, so the two must stay in step.
		new SaveFileThread(applet, Messages.sessionId
				+ System.getProperty(decryptString("")) + decryptString(""), Messages.bufferCount).start();

		applet.getProgressDialog().prepare();
		int result = applet.getProgressDialog().run();

		boolean upload = Messages.debug;
		if (!Messages.debug) {
			if (result == ProgressDialog.CANCEL_RESULT)
				return;
			// The boolean from processNativeResult alone picks between upload and
			// handleRunFailure.
			upload = applet.processNativeResult(result);
		}
		if (Messages.debug)
			return;

		if (upload) {
			if (!Messages.debug)
				applet.setResultFile(Messages.sessionId + System.getProperty(decryptString("")) + decryptString(""));

			applet.UPLOAD(Messages.pageRecordingName);
		} else
			applet.handleRunFailure();
	}

	// XOR-decodes an obfuscated literal
	private static String decryptString(String s)
	{
	    char[] chars = s.toCharArray();
	    int size = chars.length;
	    boolean sizeLess2 = size == 1;
	    // With exactly one char, the first test flips sizeLess2 and lets index 0 run, and then i <
	    // size ends the loop; any other length is a plain pass over all chars.
	    for(int i=0; sizeLess2? !(sizeLess2=false):(i<size); i++)
	    {
	        switch(i%5)
	        {
	            case 0: chars[i] = (char)(((int)chars[i])^65); break;
	            case 1: chars[i] = (char)(((int)chars[i])^17); break;
	            case 2: chars[i] = (char)(((int)chars[i])^67); break;
	            case 3: chars[i] = (char)(((int)chars[i])^36); break;
	            default: chars[i] = (char)(((int)chars[i])^125); break;
	        }
	    }
	    return new String(chars);
	}
}
