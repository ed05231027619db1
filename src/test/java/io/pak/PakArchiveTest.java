/*
 * Round-trips files through PakArchive in a temporary folder. writePackage packs a list of files
 * into one package, readPackageList gives back their names in order, and extractEntry or openEntry
 * reach a single entry by name. The tests check that a large random entry comes out byte for byte,
 * and that the entry after a name outside ASCII is still listed and extracted. They also check the
 * refusals: a missing name gives FileNotFoundException, a plain text file is "not a package", and
 * a short file beginning PAK is "out of date".
 */
package io.pak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PakArchiveTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * This writes the bytes to a new file in the rule's folder, which is removed after each test.
	 * newFile throws if the name already exists, so the names within one test must all differ.
	 */
	private File file(String name, byte[] data) throws IOException {
		File f = dir.newFile(name);
		Files.write(f.toPath(), data);
		return f;
	}

	@Test
	public void writeListAndExtract() throws IOException {
		byte[] big = new byte[5000]; // more than copyStream's 4 KB buffer
		// The fixed seed gives the same bytes on every run, so a failure repeats.
		new Random(1).nextBytes(big);
		// The package is only a path, not created with newFile, so writePackage creates the file
		// itself.
		File pak = new File(dir.getRoot(), "all.pak");
		PakArchive.writePackage(Arrays.asList(file("a.txt", "alpha".getBytes()), file("b.bin", big), file("c.txt", "gamma".getBytes())), pak);

		// The listed names keep the order in which the files were handed to writePackage.
		assertEquals(Arrays.asList("a.txt", "b.bin", "c.txt"), PakArchive.readPackageList(pak));
		File out = new File(dir.getRoot(), "b.out");
		PakArchive.extractEntry(pak, "b.bin", out);
		assertArrayEquals(big, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void nonAsciiNameKeepsLaterEntries() throws IOException {
		File pak = new File(dir.getRoot(), "names.pak");
		PakArchive.writePackage(Arrays.asList(file("\u5408\u540c.txt", "first".getBytes()), file("b.txt", "second".getBytes())), pak);

		// Index 1 is the entry written after the non-ASCII name. Finding it there, and extracting
		// its exact bytes below, shows that the first entry was read without spilling into the
		// second.
		assertEquals("b.txt", PakArchive.readPackageList(pak).get(1));
		File out = new File(dir.getRoot(), "b.out");
		PakArchive.extractEntry(pak, "b.txt", out);
		assertArrayEquals("second".getBytes(), Files.readAllBytes(out.toPath()));
	}

	@Test
	public void refusesMissingEntriesAndOtherFiles() throws IOException {
		File pak = new File(dir.getRoot(), "one.pak");
		PakArchive.writePackage(Arrays.asList(file("a.txt", "alpha".getBytes())), pak);
		// A name absent from the package gives FileNotFoundException, a subtype of IOException,
		// not a null stream.
		assertThrows(FileNotFoundException.class, () -> PakArchive.openEntry(pak, "z.txt"));

		File text = file("plain.txt", "just some text".getBytes());
		IOException e = assertThrows(IOException.class, () -> PakArchive.readPackageList(text));
		assertTrue(e.getMessage().contains("not a package"));

		File old = file("old.pak", new byte[] { 'P', 'A', 'K', 2 });
		// openEntry refuses this four-byte file with the "out of date" message instead of
		// answering that the name is missing.
		e = assertThrows(IOException.class, () -> PakArchive.openEntry(old, "a.txt"));
		assertTrue(e.getMessage().contains("out of date"));
	}
}
