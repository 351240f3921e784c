/*
 * Tests UnZipUtil.unzip on archives that the zip helper writes into the JUnit temporary directory.
 * One test extracts nested directory entries and files and reads them back. The other checks that
 * an entry whose name climbs out of the target with ../ raises IOException and leaves nothing
 * beside the target. Each file entry holds its own name as UTF-8 text, so a read-back compares the
 * content with the path.
 */
package com.alrivo.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnZipUtilTest {

	@TempDir
	Path tmp;

	/** Writes a zip whose entries ending in '/' are directories, as zip -r and jar write them. */
	private Path zip(String... names) throws IOException {
		Path zip = tmp.resolve("test.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				// Directory entries get no data, and file entries carry their own name so a test
				// can check what was extracted.
				if (!name.endsWith("/"))
					out.write(name.getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return zip;
	}

	@Test
	void unzipsFilesAndDirectoryEntries() throws IOException {
		Path dest = tmp.resolve("out");
		UnZipUtil.unzip(zip("d1/", "d1/a.txt", "d1/d2/", "d1/d2/b.txt", "top.txt").toString(), dest.toString());
		assertTrue(Files.isDirectory(dest.resolve("d1/d2")));
		assertEquals("d1/d2/b.txt", Files.readString(dest.resolve("d1/d2/b.txt")));
		assertEquals("top.txt", Files.readString(dest.resolve("top.txt")));
	}

	@Test
	void entryOutsideTheTargetIsRefused() throws IOException {
		Path dest = tmp.resolve("out");
		assertThrows(IOException.class, () -> UnZipUtil.unzip(zip("../evil.txt").toString(), dest.toString()));
		// tmp is the parent of out, so ../evil.txt would have landed at tmp/evil.txt had
		// extraction gone ahead.
		assertFalse(Files.exists(tmp.resolve("evil.txt")));
	}
}
