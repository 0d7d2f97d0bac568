package dataAnnotation.util;

import org.apache.soap.encoding.soapenc.Base64;

/**
 * Provides Base64 encoding and decoding of strings (as UTF-8) and binary data.
 *
 */

public class Encoding {
	

	
	/**
	 * returns the decoded string of the encoded string, or null on failure
	 */
	public static String getDecodedString(String encodedStringConclusion)
	{
		  try
		  {
			  byte[] byteConclusion = Base64.decode(encodedStringConclusion);
			  String decodedStringConclusion = new String(byteConclusion, "UTF-8");
			  return decodedStringConclusion;
		  }
		  catch (Exception e)
		  {
			  return null;
		  }
		  
	}
	
	
	public static String getEncodedString(String decodedString)
	{
		String encodedString;
		try
		{
			// A null input throws here, and the caught exception's message is returned instead.
			byte[] bytes = decodedString.getBytes("UTF-8");
			encodedString = Base64.encode (bytes);
			
		}
		catch (Exception e)
		{
			return e.getMessage();
		}
		return encodedString;
	}
	
	public static byte[] getDecodedBinary(String encodedBinary)
	{
		// Unlike getDecodedString, any failure here propagates to the caller.
		byte[] decodedBinary = Base64.decode(encodedBinary);
		return decodedBinary;
	}
	
	public static String getEncodedBinary(byte[] decodedBinary)
	{
		String encodedBinary = org.apache.soap.encoding.soapenc.Base64.encode (decodedBinary);
		return encodedBinary;
	}
	
}
