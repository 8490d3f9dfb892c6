/*
 * Downloads an XML document from the URL passed to configure into a file under
 * Messages.baseDirectory, parses that file, and copies the trimmed text of a series of elements
 * into static string fields of Localization. configure drives the whole flow: it streams the
 * response to disk, asks a FileExistsAction run under AccessController.doPrivileged about the
 * file, builds a DOM Document, then calls readElementText once per field. readElementText reads
 * the document field that configure sets, so it only yields values after a successful parse. Every
 * string literal used for messages, the path suffix and tag names passes through decryptString
 * first.
 */
package com.cyveria.karaokeapplet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * One instance keeps the parser and the parsed document between configure and the lookups it makes
 * through readElementText.
 */
public class Localizator
{
	/**
	 * Created fresh on each non-debug call of configure, so each parse uses a builder with the
	 * entity features switched off.
	 */
	private DocumentBuilder documentBuilder;
	/**
	 * Only the non-debug path of configure assigns this. While it is null, readElementText's
	 * lookup throws inside its try and it returns null.
	 */
	private Document document;
	
	/**
	 * Read once, when the instance is created, using the key that decryptString produces;
	 * configure does not read it.
	 */
	private String systemProperty = System.getProperty(decryptString(""));
	
	/**
	 * Any exception from opening the URL, copying the bytes or parsing is caught at the end and
	 * printed. Localization fields assigned before the failure keep their new values, and the
	 * method returns normally either way.
	 */
	public void configure(String location)
    {
		// Read once so the whole call follows one mode. In debug mode the file is still downloaded
		// but not parsed, and the only Localization field written is localeString38, which gets
		// the result of the first lookup.
		boolean debug = Messages.debug;
    	
        try
        {
            System.out.println(new StringBuffer(decryptString("")).append(Messages.baseDirectory).toString());
            // The decrypted suffix is appended directly to baseDirectory, with no separator
            // inserted here.
            String usertemp = new StringBuffer(String.valueOf(Messages.baseDirectory)).append(decryptString("")).toString();
            System.out.println(new StringBuffer(decryptString("")).append(usertemp).toString());

            File pref = new File(usertemp);

            FileExistsAction fileExistsAction = new FileExistsAction(pref);
            // doPrivileged runs the check with this code's own permissions rather than those of
            // the calling code.
            AccessController.doPrivileged(fileExistsAction);

            // the result of the first check is not used
            if (fileExistsAction.getValue())
            {
            }
            
            System.out.println(decryptString(""));
            URL url = new URL(location);
            URLConnection connection = url.openConnection();

            InputStream input = connection.getInputStream();
            // FileOutputStream truncates any existing file at pref, so each call replaces the
            // previous download.
            OutputStream output = new FileOutputStream(pref);

            // Bytes are copied through a 48960-byte buffer until read returns -1. A read that
            // returns 0 writes nothing, and the loop simply reads again.
            byte buffer[] = new byte[48960];
            int count = 0;
            System.out.println(decryptString(""));
            while ((count = input.read(buffer)) != -1)
            {
                if (count >= 0)
                    output.write(buffer, 0, count);
                // Flushing after each chunk pushes the data to the file before the next read.
                output.flush();
            }
                       
            // Both streams are closed here, output first. An exception thrown while copying jumps
            // to the catch and skips both calls.
            output.close();
            input.close();

            // This second check is taken after the file has been written and closed, and its
            // result decides whether parsing happens.
            FileExistsAction fileExistsAction2 = new FileExistsAction(pref);
            AccessController.doPrivileged(fileExistsAction2);

            if (!debug)
            {
                // When the check reports false, configure prints a message and returns before any
                // Localization field is touched.
                if (!fileExistsAction2.getValue())
                {
                    System.out.println(decryptString(""));
                    return;
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // the document comes from the network, so external entities are not resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentBuilder = factory.newDocumentBuilder();

                // Parsing reads the local copy, not the connection stream, which is why the file
                // must be fully written and closed first.
                document = documentBuilder.parse(pref);
            }

            // Each lookup below follows one pattern: a null result, from a missing element or any
            // error, leaves the existing Localization value, so a document that holds only some
            // elements overrides only those strings. In debug mode the ternaries skip further
            // lookups and keep reusing this first result.
            String temp = readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString01 = temp;

            temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString02 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString03 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString04 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString05 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString06 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString07 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString08 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString09 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString10 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString11 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString12 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString13 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString14 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString15 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString16 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString17 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString18 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString19 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString20 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString21 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString22 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString23 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString24 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString25 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString26 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString27 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString28 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString29 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString30 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString31 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString32 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString33 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString34 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString35 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString36 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString37 = temp;

			// The sequence goes from localeString37 straight to localeString39. localeString38 is
			// filled last, below.
			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString39 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString40 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString41 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString42 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString43 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString44 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString45 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString46 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString47 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString48 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString49 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString50 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString51 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
            if (!debug && temp != null)
            	Localization.localeString52 = temp;
			
			temp = debug ? temp : readElementText(decryptString(""));
	        if (!debug && temp != null)
	        	Localization.localeString53 = temp;

			temp = debug ? temp : readElementText(decryptString(""));
	        if (!debug && temp != null)
	        	Localization.localeString54 = temp;

			// Unlike the earlier lookups, a null result here in non-debug mode ends the method
			// without touching localeString38. In debug mode the null test is skipped, so with a
			// null document localeString38 is set to null.
			temp = debug ? temp : readElementText(decryptString(""));
	        if (!debug && temp == null)
	        	return;
			Localization.localeString38  = temp;
        } catch (Exception e)
        {
            // After the stack trace a decrypted message is printed, and the method then returns
            // normally, so the caller cannot tell success from failure.
            e.printStackTrace();
            System.out.println(decryptString(""));
        }
        return;
    }
    
    /**
     * Returns the trimmed text of the first element named tagName, with matches of the decrypted
     * pattern turned into newlines. It returns null when document is null, when no element matches
     * (item(0) then gives null), or when anything else throws. Example: text "  Hi  " trims to
     * "Hi" before the replacement.
     */
    private String readElementText(String tagName)
    {
    	String readedString = null;
    	
        try
        {
            // Process the read XML
            String content = document.getElementsByTagName(tagName)
            .item(0).getTextContent().trim();
            
            // replaceAll treats the decrypted first argument as a regular expression, so
            // characters such as . or \ in it have regex meaning.
            readedString = content.replaceAll(decryptString(""), "\n");
        } catch (Exception ignore) { }

        return readedString;
      }
    
	/**
	 * XORs the character at index i with the key chosen by i % 5, keeping the length unchanged.
	 * Applying it twice returns the input, so encoding and decoding are the same operation.
	 * Example: index 7 gives 7 % 5 = 2, key 76, and 'A' (65) ^ 76 = 13.
	 */
	private static String decryptString(String encrypted)
	{
		char result[] = encrypted.toCharArray();
		int length = result.length;
		int index = 0;

		// XOR every character with a key that cycles over five values
		if (length > 0) do
		{
			int value1;

			switch(index % 5)
			{
			case 0: value1 = 105; break;
			case 1: value1 = 5; break;
			case 2: value1 = 76; break;
			case 3: value1 = 121; break;
			default: value1 = 46; break;
			}

			// The XOR is computed as an int and cast back to char. All keys are below 128, so only
			// the low seven bits of each character can change.
			result[index] = ((char)(result[index] ^ value1));
			index++;
		} while (index < length);

		return new String(result);
	}
}
