/*
 * Prints each log line to Android logcat when that output is enabled, and appends it to a text
 * file when file output is enabled. Each level method makes the matching Log call, then passes a
 * short level name to writeToFile. writeToFile builds a line with a timestamp and the tag, and
 * writes it through a FileWriter that is opened once and kept for later lines.
 */
package com.pelnemex.common.logger;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogConfig implements LogPrinter {

    /**
     * Produces day of month, time and milliseconds, e.g. "05 14:03:22 117". One instance is shared
     * by every LogConfig, so it is used under its own lock.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd HH:mm:ss SSS", Locale.getDefault());
    private String filePath;
    private boolean logcatEnabled = true;
    private boolean fileEnabled = true;

    private Writer writer = null;
    /**
     * Indexed by the priority numbers TaggedLogger uses: 1 E, 2 W, 3 I, 4 D, 5 V. wtf writes "WTF"
     * instead of index 0.
     */
    private final static String[] levelNames = { "A", "E", "W", "I", "D", "V" };

    public LogConfig(String filePath, boolean logcatEnabled, boolean fileEnabled) {
        this.filePath = filePath;
        this.logcatEnabled = logcatEnabled;
        this.fileEnabled = fileEnabled;
    }

    @Override
    public void debug(String tag, String message) {
        if (logcatEnabled)
            Log.d(tag, message);
        writeToFile(tag, levelNames[4], message);
    }

    @Override
    public void error(String tag, String message) {
        if (logcatEnabled)
            Log.e(tag, message);
        writeToFile(tag, levelNames[1], message);
    }

    @Override
    public void warn(String tag, String message) {
        if (logcatEnabled)
            Log.w(tag, message);
        writeToFile(tag, levelNames[2], message);
    }

    @Override
    public void info(String tag, String message) {
        if (logcatEnabled)
            Log.i(tag, message);
        writeToFile(tag, levelNames[3], message);
    }

    @Override
    public void verbose(String tag, String message) {
        if (logcatEnabled)
            Log.v(tag, message);
        writeToFile(tag, levelNames[5], message);
    }

    @Override
    public void wtf(String tag, String message) {
        if (logcatEnabled)
            Log.wtf(tag, message);
        writeToFile(tag, "WTF", message);
    }

    /**
     * 写入文件
     *
     * @param level   Log等级
     * @param message 写入的信息
     */
    public synchronized void writeToFile(String tag, String level, String message) {
        // The logcat flag has no effect here; only fileEnabled and a non-empty path decide whether
        // the file is written.
        if (!fileEnabled || TextUtils.isEmpty(this.filePath)) return;
        File logFile = new File(this.filePath);
        // File.canWrite is false for a file that does not exist, so this method never creates the
        // log file; it must already exist and be writable.
        if (!logFile.canWrite()) {
            return;
        }

        StringBuffer sb = new StringBuffer();

        try {
            String timestamp;
            synchronized (dateFormat) {
                timestamp = dateFormat.format(new Date());
            }
            // A debug line reads like "D/05 14:03:22 117  MyTag  message", ending in CR LF.
            sb.append(level + "/").append(timestamp).append("  ");
            sb.append(tag).append("  ").append(message).append("\r\n");
            // The writer is opened lazily in append mode and reused, and each line is flushed
            // straight away. Because the method is synchronized, lines written from different
            // threads through one instance do not interleave.
            if (writer == null) {
                writer = new FileWriter(logFile, true);
            }
            writer.write(sb.toString());
            writer.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
