/*
 * Computes message digests through the standard MessageDigest API and renders a SHA digest as a
 * string of letters.
 */
package app.util;

import java.security.MessageDigest;

/**
 * 摘要工具使用方法
 * 
 */
public class DigestUtil {

    /**
     * @param algorithm
     *            md5/sha
     * @return
     * @throws Exception
     */
    public static byte[] digest2(String algorithm, byte[] b) throws Exception {
        // An unknown algorithm name makes this throw NoSuchAlgorithmException, which passes to the
        // caller.
        MessageDigest md = MessageDigest.getInstance(algorithm);

        return md.digest(b);
    }

    /**
     * SHA摘要，每个字节写成两个字母 'A'..'P'。
     */
    public static String shaHex(byte[] b) throws Exception {
        StringBuffer str = new StringBuffer();

        byte[] c = DigestUtil.digest2("SHA", b);
        int x, y;
        for (int i = 0; i < c.length; i++) {
            // Each byte is first shifted into 0..255. Its high nibble (x/16) and low nibble (x%16)
            // are then each added to 65 ('A'), giving two letters from 'A' to 'P'. For example,
            // byte -1 becomes 255, which gives "PP". The output is twice as long as the digest.
            x = c[i];
            if (x < 0) {
                x += 256;
            }
            y = x / 16 + 65;
            str.append((char) y);
            y = x % 16 + 65;
            str.append((char) y);
        }

        return str.toString();
    }

}
