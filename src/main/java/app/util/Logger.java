/*
 * Writes log lines to one static PrintStream, which is System.out unless setOutput replaces it for
 * all callers. Each line starts with an "HH:mm:ss" time and a tag: INF, WRN, ERR or EXC. The
 * variants that take an exception also print its stack trace to the same stream, right after the
 * line.
 */
package app.util;

import java.io.PrintStream;
import java.util.Date;

/**
 * 记录器日志信息
 * 
 */
public class Logger {

    public static final int LEVEL_INFO = 0;

    public static final int LEVEL_WARN = 1;

    public static final int LEVEL_ERROR = 2;

    public static final int LEVEL_EXCEPTION = 3;

    static int level = LEVEL_WARN;

    static PrintStream out = System.out;

    /**
     * 设置输出流
     * 
     * @param ps
     */
    public static void setOutput(PrintStream ps) {
        // ps must not be null, because every later log call runs println on it.
        out = ps;
    }

    /**
     * 输出一个信息
     * 
     * @param message
     */
    public static void info(String message) {
        write("INF:" + message);
    }

    /**
     * 报告一个警告
     * 
     * @param message
     */
    public static void warn(String message) {
        write("WRN:" + message);
    }

    /**
     * 错误信息
     * 
     * @param message
     */
    public static void error(String message) {
        write("ERR:" + message);
    }

    /**
     * 输出错误
     * 
     */
    public static void logError(Exception e) {
        // getMessage may return null, which prints as "ERR:null".
        write("ERR:" + e.getMessage());
        e.printStackTrace(out);
    }

    /**
     * 记录一个错误与消息
     * 
     * @param message
     * 
     * @param e
     *            the exception
     */
    public static void logErrorWithMessage(String message, Exception e) {
        write("ERR:" + message);
        e.printStackTrace(out);
    }

    /**
     * 记录一个异常消息
     * 
     * @param message
     *            消息
     */
    public static void exception(String message) {
        write("EXC:" + message);
    }

    /**
     * 记录异常
     * 
     * @param e
     */
    public static void logException(Exception e) {
        write("EXC:" + e.getMessage());
        e.printStackTrace(out);
    }

    /**
     * 输出异常
     * 
     * @param message
     * @param e
     */
    public static void logExceptionWithMessage(String message, Exception e) {
        write("EXC:" + message);
        e.printStackTrace(out);
    }

    /**
     * 输出一行带时间前缀的消息.
     * 
     * @param message
     */
    private static void write(String message) {
        // Only the time of day in the default time zone is printed, so lines from different days
        // cannot be told apart by their prefix.
        out.println(DateUtil.formatDateWithPattern(new Date(), "HH:mm:ss")
                + " " + message);
    }
}
