/*
 * Holds fifty-five public static text strings, localeString01 to localeString55, for use across
 * the applet. Each one is computed once, during class initialization, by passing a literal through
 * decodeString. The fields are public and not final, so any class may read them directly or
 * replace them at run time. decodeString uses no static fields, so the order in which the
 * initializers run does not affect the results.
 */
package com.cyveria.karaokeapplet;

/**
 * <p>Titre : Localization</p>
 * <p>Description : Contains locale's strings used in all Karaoke applet ...</p>
 */

public class Localization {
   /**
    * These initializers run the first time any code touches the class, in the order written; the
    * values cannot be read before then.
    */
   public static String localeString01=decodeString("");
   public static String localeString02=decodeString("");
   public static String localeString03=decodeString("");
   public static String localeString04=decodeString("");
   public static String localeString05=decodeString("");
   public static String localeString06=decodeString("");
   public static String localeString07=decodeString("");
   public static String localeString08=decodeString("");
   public static String localeString09=decodeString("");
   public static String localeString10=decodeString("");
   public static String localeString11=decodeString("");
   public static String localeString12=decodeString("");
   public static String localeString13=decodeString("");
   public static String localeString14=decodeString("");
   public static String localeString15=decodeString("");
   public static String localeString16=decodeString("");
   public static String localeString17=decodeString("");
   public static String localeString18=decodeString("");
   public static String localeString19=decodeString("");
   public static String localeString20=decodeString("");
   public static String localeString21=decodeString("");
   public static String localeString22=decodeString("");
   public static String localeString23=decodeString("");
   public static String localeString24=decodeString("");
   public static String localeString25=decodeString("");
   public static String localeString26=decodeString("");
   public static String localeString27=decodeString("");
   public static String localeString28=decodeString("");
   public static String localeString29=decodeString("");
   public static String localeString30=decodeString("");
   public static String localeString31=decodeString("");
   public static String localeString32=decodeString("");
   public static String localeString33=decodeString("");
   public static String localeString34=decodeString("");
   public static String localeString35=decodeString("");
   public static String localeString36=decodeString("");
   public static String localeString37=decodeString("");
   public static String localeString38=decodeString("");
   public static String localeString39=decodeString("");
   public static String localeString40=decodeString("");
   public static String localeString41=decodeString("");
   public static String localeString42=decodeString("");
   public static String localeString43=decodeString("");
   public static String localeString44=decodeString("");
   public static String localeString45=decodeString("");
   public static String localeString46=decodeString("");
   public static String localeString47=decodeString("");
   public static String localeString48=decodeString("");
   public static String localeString49=decodeString("");
   public static String localeString50=decodeString("");
   public static String localeString51=decodeString("");
   public static String localeString52=decodeString("");
   public static String localeString53=decodeString("");
   public static String localeString54=decodeString("");
   /**
    * Adding a string means adding another field initialized the same way; nothing else counts or
    * lists these fields.
    */
   public static String localeString55=decodeString("");

   // XOR each character with a repeating five-value key
    private static String decodeString(String s)
   {
      // Works on a copy of the characters, so the input String is left unchanged; the result is a
      // new String of the same length.
      char ac[] = s.toCharArray();
      int i = ac.length;
      int j = 0;
      // The i > 0 guard stops the do-while from reading ac[0] of an empty array.
      if (i > 0) do
      {
         int key;
         // The key cycles every five positions, so positions 0, 5 and 10 all use 8 and position 13
         // uses 92.
         switch(j % 5)
         {
         case 0:
            key = 8;
            break;

         case 1:
            key = 78;
            break;

         case 2:
            key = 81;
            break;

         case 3:
            key = 92;
            break;

         default:
            key = 83;
            break;
         }
         // XOR with the same key at the same position reverses itself, so running the output
         // through this method again gives back the input. Each result stays within the char
         // range, so the cast only drops int bits that are already zero.
         ac[j] = (char)(ac[j] ^ key);
         j++;
      } while(j < i);
      return new String(ac);
   }

}
