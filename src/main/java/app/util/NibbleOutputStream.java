package app.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Writes each byte as two bytes: the low nibble of the first holds the
 * byte's high nibble, the low nibble of the second its low nibble, and
 * the high nibbles of both are random.
 */
public class NibbleOutputStream extends FileOutputStream {

    Random random = new Random();

    int count = 0;

    public NibbleOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public void write(int b) throws IOException {
        // write(byte) arrives sign-extended, so -61 becomes 195, giving r=12 and s=3.
        if (b < 0) {
            b += 0x100;
        }

        int r = b / 16;
        int s = b % 16;

        // A random high nibble of 0..15 keeps each stored byte within 0..255 and leaves the low
        // nibble for data.
        super.write(r + 16 * random.nextInt(16));
        super.write(s + 16 * random.nextInt(16));
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Goes through the ranged write so every byte is encoded. The inherited array write would
        // store raw bytes.
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            write(b[i]);
        }
    }
}
