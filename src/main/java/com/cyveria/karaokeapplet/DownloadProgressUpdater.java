package com.cyveria.karaokeapplet;

final class DownloadProgressUpdater
    implements Runnable {

    final DownloadDialog dialog;

    DownloadProgressUpdater(DownloadDialog dialog) {

        this.dialog = dialog;
    }

    public void run() {

        boolean debug = Messages.debug;

        /* start the downloader */
        DownloadDialog.getDownloader(dialog).start();

        /* set the progress bar to 0 */
        DownloadDialog.getProgressBar(dialog).setValue(0);

        /* show the name of the file that we're loading */
        DownloadDialog.getStatusLabel(dialog).setText(" ");
        DownloadDialog.getStatusLabel(dialog).setText(decodeString("") + DownloadDialog.getFileName(dialog));

        /* update the progress bar */
        double progress;
        while (true) {

            progress = DownloadDialog.getDownloader(dialog).getProgress();
            if (progress == -1) {
                if (debug) {
                    continue;
                }
                /* if we received '-1', we stopped */
                break;
            }

            /* update our 'bar' */
            DownloadDialog.getProgressBar(dialog).setValue((int) (progress * 100));
            try {
                Thread.sleep(50);
            } catch(InterruptedException e2) {
                if (debug) {
                    break;
                }
            }
        }

        /* if the downloader stopped, close this dialog */
        dialog.setVisible(false);
        dialog.setModal(false);
    }

    /* XOR each character with a five-value key cycle */
    private static String decodeString(String str) {
        char[] cArray = str.toCharArray();
        int len = cArray.length;
        int i = 0;
        int myMask;
        if (len > 0) do {
            switch (i % 5) {
                case 0:
                    myMask = 13;
                    break;
                case 1:
                    myMask = 6;
                    break;
                case 2:
                    myMask = 82;
                    break;
                case 3:
                    myMask = 113;
                    break;
                default:
                    myMask = 104;
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ myMask);
            i++;
        } while (i < len);
        return new String(cArray);
    }
}
