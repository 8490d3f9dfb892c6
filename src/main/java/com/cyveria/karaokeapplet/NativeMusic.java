/*
 * Wraps the native methods declared here (opening and saving data, play, record, pause, stop,
 * voice removal, levels and progress) behind Java methods that call native code only after
 * loadLibrary has succeeded. loadLibrary sets the instance's enabled flag, and each public wrapper
 * checks it. Outside Messages.debug, a wrapper returns -1 or false instead of calling native code
 * when the library is not loaded. With Messages.debug set, the wrappers other than resetProgress
 * skip native code and report the enabled flag as 1 or 0, while resetProgress calls native code
 * whatever the flag. Native return values are passed back unchanged.
 */
package com.cyveria.karaokeapplet;

public class NativeMusic
{
  /**
   * Set only by a successful loadLibrary; outside debug mode it guards every native call.
   */
  private boolean enabled = false;

  /**
   * Resolved against the library loaded by loadLibrary; calling one before any matching library is
   * loaded throws UnsatisfiedLinkError.
   */
  private native int DeleteNativeCodec();

  private native int OpenFile(byte[] data);

  private native int SaveFile(byte[] data, int option);

  /**
   * Array arguments here and below are handed to native code as given; the wrappers neither
   * allocate nor check them.
   */
  private native int GetTimeRecording(double[] time);

  private native int GetTimePlaying(double[] time);

  private native int GetMaxTimeRecording(double[] time);

  private native int GetMaxTimePlaying(double[] time);

  private native int RemoveVoice();

  private native int RestoreVoice();

  private native int Play(int mode);

  private native int Record();

  private native int Pause();

  private native int Stop();

  private native int GetProgress(double[] values, byte[] samples);

  private native int GetMaxSample();

  private native int SetMusicPowerup(double level);

  private native int SetVoicePowerup(double level);

  private native boolean CanRemoveVoice();

  private native int SetMicVolume(double volume);

  private native int GetError();

  private native int GetVersion();

  private native void ResetProgress();

  private native int CurrentInputDeviceHasVolumeControl(boolean[] result);

  public int deleteNativeCodec()
  {
    // Pattern shared by the wrappers below: outside debug, call native code when enabled,
    // otherwise return -1; in debug, return 1 or 0 for enabled without calling native code.
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return DeleteNativeCodec();
      result = -1;
    }
    return result;
  }

  public int openFile(byte[] data)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return OpenFile(data);
      result = -1;
    }
    return result;
  }

  public int saveFile(byte[] data, int option)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return SaveFile(data, option);
      result = -1;
    }
    return result;
  }

  public int getTimeRecording(double[] time)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetTimeRecording(time);
      result = -1;
    }
    return result;
  }

  public int getTimePlaying(double[] time)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetTimePlaying(time);
      result = -1;
    }
    return result;
  }

  public int getMaxTimeRecording(double[] time)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetMaxTimeRecording(time);
      result = -1;
    }
    return result;
  }

  public int getMaxTimePlaying(double[] time)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetMaxTimePlaying(time);
      result = -1;
    }
    return result;
  }

  public int removeVoice()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return RemoveVoice();
      result = -1;
    }
    return result;
  }

  public int restoreVoice()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return RestoreVoice();
      result = -1;
    }
    return result;
  }

  /**
   * mode is passed to native Play unchanged; no range check is made here.
   */
  public int play(int mode)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return Play(mode);
      result = -1;
    }
    return result;
  }

  public int record()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return Record();
      result = -1;
    }
    return result;
  }

  public int pause()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return Pause();
      result = -1;
    }
    return result;
  }

  public int stop()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return Stop();
      result = -1;
    }
    return result;
  }

  /**
   * Both arrays go to native code together; their required lengths are not checked on the Java
   * side.
   */
  public int getProgress(double[] values, byte[] samples)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetProgress(values, samples);
      result = -1;
    }
    return result;
  }

  public int getMaxSample()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetMaxSample();
      result = -1;
    }
    return result;
  }

  public int getError()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetError();
      result = -1;
    }
    return result;
  }

  public int getVersion()
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return GetVersion();
      result = -1;
    }
    return result;
  }

  public int setMusicPowerup(double level)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
      {
        // The only wrapper that logs its argument, and it does so before the native call.
        System.out.println(unscramble("") + level);
        return SetMusicPowerup(level);
      }
      result = -1;
    }
    return result;
  }

  public int setVoicePowerup(double level)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return SetVoicePowerup(level);
      result = -1;
    }
    return result;
  }

  public boolean canRemoveVoice()
  {
    // Same guard as the int wrappers, but false stands in for -1 when the library is not loaded.
    boolean result = this.enabled;
    if (!Messages.debug)
    {
      if (result)
        return CanRemoveVoice();
      result = false;
    }
    return result;
  }

  public int setMicVolume(double volume)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return SetMicVolume(volume);
      result = -1;
    }
    return result;
  }

  /**
   * Outside debug the call is skipped when not enabled; in debug mode the enabled check is
   * bypassed and native code is called directly.
   */
  public void resetProgress()
  {
    if (!Messages.debug)
    {
      if (!this.enabled)
        return;
    }
    ResetProgress();
  }

  public int currentInputDeviceHasVolumeControl(boolean[] hasControl)
  {
    int result = this.enabled ? 1 : 0;
    if (!Messages.debug)
    {
      if (result != 0)
        return CurrentInputDeviceHasVolumeControl(hasControl);
      result = -1;
    }
    return result;
  }

  /**
   * Returns whether the library loaded; on failure enabled is left as it was, so the wrappers keep
   * taking their not-loaded paths.
   */
  public boolean loadLibrary(String path)
  {
    try
    {
      // System.load expects an absolute file path, not a bare library name.
      System.load(path);
      this.enabled = true;
      return true;
    }
    catch (Throwable throwable)
    {
      System.out.println(unscramble("") + path + unscramble("") + throwable.getMessage());
    }
    return false;
  }

  // Reverses the XOR scrambling applied to string constants
  private static String unscramble(String text)
  {
    // Same cycling XOR as the copy in Messages but with a different key table, so text prepared
    // for one class cannot be read with the other.
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    if (length > 0) do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 106;
        break;
      case 1:
        key = 16;
        break;
      case 2:
        key = 70;
        break;
      case 3:
        key = 110;
        break;
      default:
        key = 55;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    }
    while (index < length);
    return new String(chars);
  }
}
