/*
 * Thin wrappers around ByteTransform.transform and HexCodec.decode that convert between strings
 * and bytes. The string-returning methods print any exception and return "" instead of throwing.
 * new String(bytes) without a charset decodes with the platform default.
 */
package app.util;

/**
 * 字符串与字节的转换工具类。
 * 
 *
 */
public class StringCipher {

    /**
     * 按照一定的编码方式格式化字符串
     * 
     * @param s
     * @param encoding
     * 
     * @return
     */
    public static String transformString(String s, String encoding) {
        String result = "";

        try {
            // s is first encoded with the named charset. An unknown encoding name or a null s
            // makes this throw, and the result then stays "".
            result = new String(ByteTransform.transform(s.getBytes(encoding)));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 把字节数组格式化成字符
     * 
     * @param d
     * 
     * @return
     */
    public static String transformBytes(byte[] d) {
        String result = "";

        try {
            result = new String(ByteTransform.transform(d));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 把16进制编码相关的字符转换成可读字符
     * 
     * @param hexString
     * @param encoding
     * 
     * @return
     */
    public static String hexToString(String hexString, String encoding) {
        String result = "";

        try {
            // The decoded bytes are read as text in the given encoding, not the platform default.
            result = new String(HexCodec.decode(hexString), encoding);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 把16进制字符串转换成字节数组。
     * 
     * @param hexString
     * 
     * @return
     */
    public static byte[] hexToBytes(String hexString) {
        // Unlike the other methods, this one catches nothing, so any exception from decode reaches
        // the caller.
        return HexCodec.decode(hexString);
    }
}
