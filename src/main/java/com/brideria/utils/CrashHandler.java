/*
 * Singleton default handler for uncaught exceptions. init installs it process-wide and remembers
 * the handler that was there before. On a crash it logs the throwable and writes the stack trace
 * to a file on external storage. It then passes control to the remembered handler, or kills the
 * process if there is none.
 */
package com.brideria.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/****************************************************
 * desc   : 程序奔溃处理类
 ****************************************************/
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    /**
     * Replaces the process-wide default handler; the previous one is stored and chained to.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a second init call from storing this handler as its own
        // predecessor, which would make uncaughtException call itself without end.
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PaykeeLogger.logWarn(throwable);
        try {
            String dir = Environment.getExternalStorageDirectory() + "/crash/beiyirong/";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            File crashFile = new File(dir + "crash.log");
            crashFile.createNewFile();

            // The stream is opened without append, so each crash replaces the previous crash.log.
            FileOutputStream stream = new FileOutputStream(dir + "crash.log");
            String crashLog = Log.getStackTraceString(throwable);
            byte[] bytes = crashLog.getBytes();
            stream.write(bytes);
            stream.close();
        } catch (Exception exception) {
            // A failure while writing is only logged, so the hand-off below still runs.
            PaykeeLogger.logWarn(exception);
        }
        // With a previous handler the crash continues there; with none, the process ends here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
