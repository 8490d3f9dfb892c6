/*
 * Holds static state shared by the applet and works out, from applet parameters and license files
 * fetched from the code base, how many seconds a session may run. checkRegistration reads a
 * parameter, splits it into names and passes each to checkLicense until one validates. On success,
 * checkLicense stores that license's limit in timeLimit, which checkRegistration then caps and
 * splits into hours, minutes and seconds. The debug flag, also read by NativeMusic, sends both
 * methods down other paths. Most string literals pass through unscramble before use.
 */
package com.cyveria.karaokeapplet;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class Messages
{
  /**
   * Selects which of two header lines printParams prints first.
   */
  public static boolean licensed = false;

  public static String productName;
  public static String baseDirectory;
  public static final String blankText = "";
  public static String copyrightNotice;
  public static String buildInfo;
  public static final int sizeLimitA = 425984;
  public static final int sizeLimitB = 676384;
  public static int counter = 0;
  public static final String blankTextB = "";
  public static final int levelA = 3;
  public static final int levelB = 114;
  public static boolean debugMode = false;
  public static final boolean flagC = true;
  public static String statusText;
  public static String pathText;
  public static String hostText;
  public static String recordingName;
  public static String nameText;
  public static String tagText;
  public static Hashtable params;
  public static final boolean flagD = false;
  public static final boolean flagE = true;
  public static String presetText = unscramble("");
  public static boolean flagF = false;
  public static String paramNameA;
  public static String pageRecordingName;
  public static int bufferCount = 64;
  static String uploadUrl;
  static String localizationUrl;
  static String helpPath;
  static boolean flagA = false;
  public static String sessionId;
  public static boolean flagB = true;
  /**
   * Replaced on each successful parse in checkLicense; if parsing throws, it keeps the license
   * parsed by an earlier call.
   */
  private static LicenseInfo license = null;
  static String storedText = unscramble("");
  static int indexA = 0;
  static String textA;
  static String textB;
  static String emptyText = "";
  static String textC = unscramble("");
  static String lineBreak = unscramble("");
  static String boundary = unscramble("");
  static String preamblePrefix;
  static String lengthHeader;
  static String requestPreamble;
  public static String uploadStatus;
  static int chunkSize = 10240;
  public static final int modePlaying = 0;
  public static final int modePaused = 1;
  public static final int modeStopped = 2;
  public static final int modeRecording = 3;
  public static final int modeE = 4;
  public static final int modeF = 5;
  public static final int modeG = 6;
  public static final int modeH = 7;
  public static final int modeI = 8;
  public static final int sampleLimit = 9;
  public static boolean registered;
  /**
   * Session length in seconds as worked out by checkRegistration; 20 is the fallback used when no
   * license passes.
   */
  static int delay = 0;
  static final int retryCount = 20;
  static final boolean verbose = true;
  /**
   * Limit from the last license that passed checkLicense; in debug mode it holds the 1 or 0 result
   * of the host check instead.
   */
  public static int timeLimit = 0;
  public static String fullUrl;
  public static String codeName;
  private static final String emptyValue = "";
  /**
   * The three error flags are reset at the start of every checkLicense call, so they describe only
   * the most recent name tried.
   */
  static boolean urlError = false;
  static boolean ioError = false;
  static boolean dateError = false;
  /**
   * Clock form of delay, filled in by checkRegistration.
   */
  static int hours = 0;
  static int minutes = 0;
  static int seconds = 0;
  static int posA = 0;
  static int posB = 0;
  static int posC = 0;
  static int parsedValue = 0;
  public static String titleText;
  static String fixedText = unscramble("");
  /**
   * Read by both classes to switch to their alternate paths.
   */
  public static boolean debug = false;
  public static boolean flowGuard = false;
  public static boolean ok = false;
  public static boolean showAppTitle = false;
  public static boolean execBeforeHide = false;
  public static boolean useParams = false;
  public static String extraParameter;
  public static String helpTitle;

  /**
   * Prints one of two header lines chosen by licensed and debug, then the four descriptive
   * strings; any that are still unassigned print as null.
   */
  public static void printParams()
  {
    if (licensed)
    {
      System.out.println(unscramble(""));
      if (debug)
        System.out.println(unscramble(""));
    }
    else
    {
      System.out.println(unscramble(""));
    }
    System.out.println(productName);
    System.out.println(baseDirectory);
    System.out.println(copyrightNotice);
    System.out.println(buildInfo);
  }

  /**
   * Must run before delay, hours, minutes and seconds are read, since it is the only method here
   * that sets them.
   */
  public static void checkRegistration(JApplet applet)
  {
    String key = applet.getParameter(unscramble(""));
    if (!debug)
    {
      // A missing parameter, or one equal to the fixed value, skips every license file and falls
      // back to the 20-second limit.
      if ((key == null) || key.equalsIgnoreCase(unscramble("")))
      {
        registered = true;
        delay = 20;
        System.out.println(unscramble(""));
        return;
      }
    }
    StringTokenizer tokenizer = new StringTokenizer(key, "");
    new String();
    boolean found = false;
    // in debug mode the first token is taken without checking for one
    boolean takeToken = debug;
    // Tries each name in order and stops at the first that passes, so later names are never
    // fetched.
    while (takeToken || tokenizer.hasMoreTokens())
    {
      takeToken = false;
      String name = tokenizer.nextToken();
      boolean passed;
      // Outside debug this do-while runs once, because its condition requires debug.
      do
      {
        passed = checkLicense(name, applet);
        if (passed)
        {
          System.out.println(unscramble("") + name + unscramble(""));
          found = true;
        }
      }
      while (passed && debug);
      if (passed)
        break;
    }
    // Read once, after the loop, as an optional cap on the licensed limit.
    String limitText = applet.getParameter(unscramble(""));
    if (!debug)
    {
      if (!found)
      {
        registered = true;
        delay = 20;
      }
      else
      {
        // Replaced below by the cap or by timeLimit unless registered was already set.
        delay = 10000000;
      }
    }
    else
    {
      delay = found ? 1 : 0;
    }
    if (!debug)
    {
      if (registered)
      {
        minutes = 0;
        seconds = 20;
      }
      else
      {
        // The parameter can only lower the limit: with timeLimit 600, a value of 300 gives delay
        // 300, while 900 gives 600. Integer.valueOf throws NumberFormatException on non-numeric
        // text, and this method does not catch it.
        if (limitText != null)
        {
          parsedValue = Integer.valueOf(limitText).intValue();
          if (parsedValue <= timeLimit)
            delay = parsedValue;
          else
            delay = timeLimit;
        }
        else
        {
          delay = timeLimit;
        }
        // For example, delay 3725 gives hours 1, minutes 62 % 60 = 2 and seconds 5; below one
        // hour, hours is not assigned and keeps its previous value.
        if (delay > 3599)
          hours = (delay / 3600);
        minutes = (delay / 60 % 60);
        seconds = (delay % 60);
      }
    }
    else
    {
      seconds = registered ? 1 : 0;
      parsedValue = Integer.valueOf(limitText).intValue();
      seconds = parsedValue % timeLimit;
      delay = timeLimit;
      seconds = delay % 3599;
    }
    System.out.println(unscramble("") + hours + "" + minutes + "" + seconds);
  }

  // Loads the license file named by the token from the code base and validates it against the page's host
  private static boolean checkLicense(String name, JApplet applet)
  {
    // codeName and fullUrl keep the values for the last name tried.
    codeName = name;
    // The code base URL is turned into a string and the name is appended with no separator added.
    fullUrl = applet.getCodeBase() + codeName;
    urlError = false;
    dateError = false;
    ioError = false;
    try
    {
      String host = applet.getDocumentBase().getHost();
      System.out.println(unscramble("") + codeName + unscramble("") + host + unscramble(""));
      URL url = new URL(fullUrl);
      DataInputStream stream = new DataInputStream(url.openStream());
      try
      {
        license = new LicenseInfo(unscramble(""), stream);
        System.out.println(unscramble("") + license.getURL());
      }
      catch (Exception exception)
      {
        urlError = true;
        System.out.println(unscramble("") + fullUrl);
        return false;
      }
      finally
      {
        // Runs on both the parse-failure return and the normal path, so the stream is closed
        // either way.
        stream.close();
      }
      // In debug mode the host and date checks are skipped and this 1 or 0 becomes timeLimit
      // directly, with true returned either way.
      int result = license.checkURL(host) ? 1 : 0;
      if (!debug)
      {
        if (result == 0)
        {
          urlError = true;
          System.out.println(unscramble(""));
          return false;
        }
        System.out.println(unscramble(""));
        if (!license.checkDate())
        {
          dateError = true;
          System.out.println(unscramble(""));
          return false;
        }
        result = license.getTimeLimit();
      }
      timeLimit = result;
      return true;
    }
    catch (MalformedURLException malformedException)
    {
      System.out.println(unscramble("") + malformedException);
      ioError = true;
      return false;
    }
    catch (IOException ioException)
    {
      System.out.println(unscramble("") + ioException);
      ioError = true;
      return false;
    }
    catch (Exception exception)
    {
      System.out.println(unscramble("") + exception);
      return false;
    }
  }

  // Reverses the XOR scrambling applied to string constants
  private static String unscramble(String text)
  {
    // The key cycles with position modulo 5, so positions 0, 5 and 10 share a key. Because XOR is
    // its own inverse, applying the method twice returns the input.
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    if (length > 0) do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 127;
        break;
      case 1:
        key = 72;
        break;
      case 2:
        key = 24;
        break;
      case 3:
        key = 102;
        break;
      default:
        key = 106;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    }
    while (index < length);
    return new String(chars);
  }
}
