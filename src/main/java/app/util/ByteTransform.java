package app.util;

/**
 * 字节数组转换成16进制文本的字节（ASCII '0'-'9', 'a'-'f'），与 {@link HexCodec#decode} 相反。
 */
public class ByteTransform {

	private static final byte[] DIGITS = "0123456789abcdef".getBytes();

	public static byte[] transform(byte[] bytes) {
		byte[] hex = new byte[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			hex[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}

		return hex;
	}
}
