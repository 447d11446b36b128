/*
 * Installs itself as the process-wide default handler for uncaught exceptions. When a thread dies
 * it appends a timestamped stack trace to a log file, then passes the exception to the handler
 * that was installed before, so that handler's crash behaviour still runs. init must run first,
 * since it sets the file path.
 */
package com.pelnemex.lightmv.crash;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to the crash log file, then hands it to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previousHandler;
    private String crashLogPath;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, String crashLogPath) {
        this.crashLogPath = crashLogPath;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init: otherwise the handler would record itself as the previous
        // one and call itself forever on a crash.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Opened in append mode so earlier crashes stay in the file. Any failure while writing, a
        // null path included, is printed and swallowed so the chained handler still runs.
        try (PrintWriter out = new PrintWriter(new FileWriter(crashLogPath, true))) {
            // Locale.US keeps the timestamp in ASCII digits whatever the device language.
            out.println(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date())
                    + " thread " + thread.getName());
            out.println(Log.getStackTraceString(throwable));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
