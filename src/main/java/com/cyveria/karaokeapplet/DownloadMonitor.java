/*
 * Polls a FileDownloader every 50 ms and shows its progress as a percentage in the applet status.
 * It stops when the progress reads -1 or terminate() clears running. It then calls
 * downloadFinished only if getResult is 0, and re-enables the open, server and play buttons.
 */
package com.cyveria.karaokeapplet;

class DownloadMonitor extends Thread {

    public DownloadMonitor(KaraokeApplet karaokeapplet, FileDownloader filedownloader, String filePath) {
        applet = karaokeapplet;
        running = true;
        downloader = filedownloader;
        path = filePath;
    }

    public void terminate() {
        running = false;
    }

    public void run() {
        boolean debug = Messages.debug;
        // checkRunning is 0 only on the first debug pass, so the running flag is tested from the
        // next pass on.
        int checkRunning = debug ? 0 : 1;
        while (true)
        {
            if (checkRunning != 0 && !running)
                break;
            double d = downloader.getProgress();
            if (!debug)
            {
                // -1 marks the end of the download
                if (d == -1D)
                    break;
                // Progress is a fraction: 0.375 gives (int)37.5 = 37, shown as "37%".
                applet.setStatus(Localization.localeString51, (int)(d * 100D) + "%");
                try
                {
                    sleep(50L);
                }
                catch(Exception exception1) { }
            }
            checkRunning = 1;
        }
        if (!debug)
        {
            // The buttons below are re-enabled whether the download succeeded, failed or was
            // terminated.
            if (downloader.getResult() == 0)
                KaraokeApplet.downloadFinished(applet, path);
            KaraokeApplet.getOpenButton(applet).setEnabled(true);
            KaraokeApplet.getServerButton(applet).setEnabled(true);
        }
        KaraokeApplet.getPlayButton(applet).setEnabled(true);
    }

    /**
     * Volatile, so a terminate() call from another thread is seen by the loop.
     */
    private volatile boolean running;
    private FileDownloader downloader;
    private String path;
    final KaraokeApplet applet;

}
