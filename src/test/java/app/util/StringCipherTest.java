/*
 * Checks StringCipher's lower-case hex of a string's bytes in a named charset, the decoding back,
 * and how both handle bad input.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StringCipherTest {

	@Test
	public void hexRoundTripInGb2312AndUtf8() {
		// Two bytes per character in GB2312 and three in UTF-8.
		assertEquals("d6d0cec4", StringCipher.transformString("中文", "GB2312"));
		assertEquals("e4b8ade69687", StringCipher.transformString("中文", "UTF-8"));
		assertEquals("中文 <a/>", StringCipher.hexToString(StringCipher.transformString("中文 <a/>", "GB2312"), "GB2312"));
		assertEquals("中文 <a/>", StringCipher.hexToString(StringCipher.transformString("中文 <a/>", "UTF-8"), "UTF-8"));
	}

	@Test
	public void decodingTakesEitherCaseAndRefusesBadText() {
		// Upper-case and lower-case digits both decode.
		assertArrayEquals(new byte[] { (byte) 0xd6, (byte) 0xd0 }, StringCipher.hexToBytes("D6d0"));
		// An odd number of digits, or a digit that is not hex, throws.
		assertThrows(IllegalArgumentException.class, () -> StringCipher.hexToBytes("d6d"));
		assertThrows(IllegalArgumentException.class, () -> StringCipher.hexToBytes("d6zz"));
		// hexToString and transformString print the failure and give ""
		assertEquals("", StringCipher.hexToString("d6zz", "GB2312"));
		assertEquals("", StringCipher.transformString("a", "no-such-charset"));
	}
}
