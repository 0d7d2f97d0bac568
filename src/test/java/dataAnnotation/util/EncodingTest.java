/*
 * Checks that Encoding round-trips non-ASCII text and bytes outside the ASCII range, and pins the
 * encoding of one short string to a fixed value.
 */
package dataAnnotation.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncodingTest {

	@Test
	public void encodedStringsAndBinariesDecodeToWhatWentIn() {
		assertEquals("aGk=", Encoding.getEncodedString("hi"));
		assertEquals("grüße", Encoding.getDecodedString(Encoding.getEncodedString("grüße")));
		byte[] binary = { 0, (byte) 0xff, 7 };
		assertArrayEquals(binary, Encoding.getDecodedBinary(Encoding.getEncodedBinary(binary)));
	}
}
