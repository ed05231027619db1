/*
 * Reads and writes whole files, either as text or as Java-serialized objects. Each method catches
 * every exception and prints its stack trace instead of throwing. Each stream is closed in the
 * finally block inside its own try, so a failed close does not skip the closes after it. Callers
 * cannot tell a failure from an empty result: readFile returns whatever text it read before the
 * error, and readObject returns null.
 */
package app.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 操作文件的工具类.
 * 
 */
public class FileUtil {

    /**
     * 读文件，返回去掉换行符后拼接的内容，出错时打印异常
     * 
     * @param filename
     * 
     * @return
     */
    public static String readFile(String filename) {
        StringBuilder content = new StringBuilder("");

        // use buffering
        Reader input = null;
        BufferedReader br = null;

        try {
            // 读字符文件
            input = new FileReader(new File(filename));
            // FileReader decodes with the platform default charset.
            br = new BufferedReader(input);

            String line;

            // readLine strips the line terminators and lines are appended with no separator, so a
            // file holding "a", a newline and then "b" yields "ab".
            while ((line = br.readLine()) != null) {
                content.append(line);
            }

        }
        catch (Exception ex) {
            // A missing file or a read error lands here, and the method returns the text appended
            // so far, possibly "".
            ex.printStackTrace();
        }
        finally {
        	
            try {
                if (br != null) {
                    // Closing the BufferedReader also closes the FileReader it wraps. The second
                    // close below then has no effect, because Closeable allows repeated closes.
                    br.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (input != null) {
                    input.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return content.toString();
    }

    /**
     * 写对象
     * 
     * @param obj
     * @param filename
     */
    public static void writeObject(Object obj, String filename) {

        // 序列化对象到文件
        ObjectOutputStream output = null;
        OutputStream file = null;
        OutputStream buffer = null;
        File f = new File(filename);

        try {
            // FileOutputStream creates the file or truncates an existing one. A missing parent
            // directory throws FileNotFoundException, which is caught below.
            file = new FileOutputStream(f);
            // buffer is only an alias of file, so the ObjectOutputStream writes straight to the
            // file stream.
            buffer = file;
            output = new ObjectOutputStream(buffer);
            // obj and everything it references must be Serializable; otherwise the exception is
            // caught and printed. In that case the file keeps the stream header that the
            // ObjectOutputStream constructor already wrote.
            output.writeObject(obj);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                if (output != null) {
                    // Closing the object stream flushes it and closes the underlying file stream.
                    // The later close of file then has no effect.
                    output.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (file != null) {
                    file.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 写字符串
     * 
     * @param content
     * @param filename
     */
    public static void writeFile(String content, String filename) {
        BufferedWriter output = null;
        FileOutputStream fos = null;
        Writer wr = null;
        File f = new File(filename);

        try {
            fos = new FileOutputStream(f);
            // Without a charset argument, OutputStreamWriter encodes with the platform default.
            wr = new OutputStreamWriter(fos);
            output = new BufferedWriter(wr);
            // The text may stay in the BufferedWriter until it is closed, so output must be closed
            // first to flush it through wr and fos.
            output.write(content);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                if (output != null) {
                    // This close flushes the buffered text and closes wr and fos as well. The two
                    // closes after it only cover a failure that happened before output was
                    // created.
                    output.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (wr != null) {
                    wr.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 读对象，文件不存在或出错时返回null
     * 
     * @param filename
     * @return
     */
    public static Object readObject(String filename) {
        Object obj = null;
        ObjectInputStream input = null;
        FileInputStream buffer = null;
        File f = new File(filename);

        // A missing file skips all reading and returns null without printing anything.
        if (f.exists()) {
            try {
                buffer = new FileInputStream(f);
                input = new ObjectInputStream(buffer);
                // The class of the stored object must be loadable here. A ClassNotFoundException
                // or a corrupt stream is caught, printed, and leaves null as the result.
                obj = input.readObject();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }

                try {
                    if (buffer != null) {
                        buffer.close();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return obj;
    }
}
