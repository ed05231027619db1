/*
 * Runs several small utilities in one test: FileUtil text and object round trips, DateUtil
 * formatting and parsing, DigestUtil's digest text, the nibble streams, and RetryState's
 * allowance.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpersTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void filesDatesDigestsNibblesAndRetries() throws Exception {
		String path = new File(dir.getRoot(), "t.txt").getPath();
		FileUtil.writeFile("a\nb", path);
		// readFile drops the line break, so a\nb reads back as ab.
		assertEquals("ab", FileUtil.readFile(path));
		FileUtil.writeObject(Arrays.asList(1, 2), path);
		assertEquals(Arrays.asList(1, 2), FileUtil.readObject(path));

		assertEquals("2024-03-05", DateUtil.formatDate(DateUtil.dateOf(2024, 3, 5)));
		assertNull(DateUtil.parseDate("not a date"));
		// 40 letters from A to P: one letter for each four bits of a 20-byte digest, in place of
		// hex digits.
		assertTrue(DigestUtil.shaHex("abc".getBytes()).matches("[A-P]{40}"));

		File nib = new File(dir.getRoot(), "n.bin");
		byte[] data = { 0, 1, -61, 127, -128, -1 };
		try (NibbleOutputStream out = new NibbleOutputStream(nib)) {
			out.write(data);
		}
		// Each byte takes two bytes in the file, one for each nibble, so 6 bytes become 12.
		assertEquals(12, nib.length());
		byte[] back = new byte[10];
		try (NibbleInputStream in = new NibbleInputStream(nib)) {
			// read gives the 6 decoded bytes even though the buffer holds 10.
			assertEquals(6, in.read(back));
		}
		assertArrayEquals(data, Arrays.copyOf(back, 6));

		RetryState retry = new RetryState();
		assertTrue(retry.canRetry());
		retry.recordAttempt();
		// One recorded attempt uses up the retries.
		assertFalse(retry.canRetry());
	}
}
