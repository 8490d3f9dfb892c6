/*
 * Downloads one URL into a local file on its own thread and exposes progress and an outcome code
 * for other threads to poll. The constructor stores the URL with its spaces replaced, sets
 * progress to 0 and sets result to -1. run calls downloadFile, which copies the response into the
 * file in chunks and updates progress as the fraction of the reported content length received so
 * far. On success result becomes 0; on a malformed URL or an I/O error it becomes 1 and progress
 * becomes -1. Callers start the thread, then poll getProgress and getResult until result is no
 * longer -1.
 */
package com.cyveria.karaokeapplet;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>Titre : FileDownloaderModule</p>
 * <p>Description : Download files from internet</p>
 */

public class FileDownloader extends Thread {

      /**
       * filePath is opened with FileOutputStream, so an existing file at that path is truncated
       * and overwritten.
       */
      private String url, filePath;      
      /**
       * Volatile so a polling thread sees the download thread's latest value without locking; it
       * runs from 0.0 to 1.0 during the copy and is -1.0 once finished.
       */
      private volatile double progress;
      /**
       * Outcome code: -1 while running or not started, 0 after a complete copy, 1 after a failure.
       */
      private volatile int result;
        
      /**
       * Nothing is opened here; the work only happens once start runs run. A null url throws
       * NullPointerException from replaceAll.
       */
      public FileDownloader(String url,String filePath) {
  //Replace every space in this url
         this.url=url.replaceAll(" ",decodeString(""));
         this.filePath=filePath;
         progress=0.0; //Initial progress = 0%
         result=-1; //No operation result yet
      }

      //Download file from url specified
      public void downloadFile() {
         // Open the connection and get the content Length
         DataInputStream datainputstream = null;
         FileOutputStream fileoutputstream = null;
         System.out.println(new StringBuffer(decodeString("")).append(url).toString());
         System.out.println(new StringBuffer(decodeString("")).append(filePath).toString());

         try {
            int i = 0;
            // The output file is created before the connection opens, so a connection failure
            // still leaves a file at filePath.
            fileoutputstream = new FileOutputStream(new File(filePath));
            URLConnection urlconnection = new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length, which is why progress
            // is only computed when j > 0.
            int j = urlconnection.getContentLength(); //Download file lenght

            InputStream is = urlconnection.getInputStream();
            datainputstream = new DataInputStream(new BufferedInputStream(is));
            // read may fill less than the 4096 bytes, so only the k bytes returned are written and
            // added to i.
            byte buffer[] = new byte[4096];
            int k;
            while (true) {
               // For example, with j = 10000, reads of 4096, 4096 and 1808 give progress 0.41,
               // 0.82 and then 1.0 before the read that returns -1.
               if ((k = datainputstream.read(buffer)) != -1) {
                  fileoutputstream.write(buffer, 0, k);
                  i += k;
               } else {
                  // result is set before the streams close, so a poller can see 0 slightly before
                  // the close calls finish.
                  result=0;
                  datainputstream.close();
                  fileoutputstream.close();
                  is.close();
                  // With Messages.debug set, progress keeps its last fraction instead of becoming
                  // -1.
                  if (!Messages.debug) {
                     progress=-1.0;
                  }
                  return;
               }
               // without a content length the progress stays at 0 until the end
               if (j > 0)
                  progress = (double) i / j;
            }
         }
         catch (MalformedURLException malformedurlexception) {
            System.err.println(malformedurlexception.toString());
            result=1; //Fail !
            // On this path the output stream may still be null; the nested catch keeps any error
            // from closing it from escaping the handler.
            try {
               fileoutputstream.close();
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            progress=-1.0;
         }
         catch (IOException ioexception) {
            System.err.println(ioexception.toString());
            result=1; //Fail !
            try {
               // Either stream may be null, depending on whether the failure came before or after
               // it was opened.
               if (fileoutputstream != null)
                  fileoutputstream.close();
               if (datainputstream != null)
                  datainputstream.close();
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            progress=-1.0;
         }
      }

      public double getProgress() {
         return progress;
      }

      public int getResult() {
         return result;
      }

      //Run method that run when Thread start, so it will call downloadFile method
      public void run() {
         // Runs on the new thread; calling run directly would block the caller until the copy
         // ends.
         downloadFile();
      }

      // XOR each character with a repeating five-value key
      private static String decodeString(String s) {
         // XOR with the same key at the same position reverses itself. The key depends only on
         // position j % 5, so position 7 uses 25. The i > 0 guard stops the do-while from indexing
         // an empty array.
         char[] ac = s.toCharArray();
         int i = ac.length;
         int j = 0;
         if (i > 0) do {
            int key;
            switch (j % 5) {
               case 0:
                  key = 125;
                  break;
               case 1:
                  key = 62;
                  break;
               case 2:
                  key = 25;
                  break;
               case 3:
                  key = 15;
                  break;
               default:
                  key = 103;
                  break;
            }
            ac[j] = (char) (ac[j] ^ key);
            j++;
         } while (j < i);
         return new String(ac);
      }
}
