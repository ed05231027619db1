/*
 * Reads back a file written by NibbleOutputStream: each pair of stored bytes yields one byte, and
 * the random high nibbles of the pair are discarded. The array reads are built on the single-byte
 * read.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads files written by {@link NibbleOutputStream}: each byte is rebuilt
 * from the low nibbles of two stored bytes.
 */
public class NibbleInputStream extends FileInputStream {

    public NibbleInputStream(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public int read() throws IOException {
        int r = super.read();

        if (r < 0) {
            return -1;
        }

        int s = super.read();

        // The first stored byte supplies the high nibble and the second supplies the low nibble.
        // For example, stored 0x3A and 0x7F give 10*16+15 = 175 (0xAF).
        return s % 16 + (r % 16) * 16;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count;

        for (count = 0; count < len; count++) {
            int x = read();

            if (x < 0) {
                break;
            }

            // read returns 0..255, so values above 127 are shifted into the signed byte range; for
            // example, 175 becomes -81.
            if (x > 0x7f) {
                x -= 0x100;
            }

            b[count + off] = (byte) x;
        }

        // Returns -1 only when no byte was read; a short count means the end of the file was
        // reached partway through.
        return (count == 0) ? -1 : count;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }
}
