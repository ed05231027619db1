package app.util;

/**
 * 16进制文本转换成字节数组，大小写字母都可以。
 */
public class HexCodec {

	/**
	 * @param hex 偶数长度的16进制文本
	 * @return 字节数组
	 * @throws IllegalArgumentException 长度为奇数或含有非16进制字符时
	 */
	public static byte[] decode(String hex) {
		if (hex.length() % 2 != 0)
			throw new IllegalArgumentException("odd length: " + hex.length());

		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new IllegalArgumentException("not a hex digit at " + 2 * i);
			bytes[i] = (byte) (high * 16 + low);
		}

		return bytes;
	}
}
