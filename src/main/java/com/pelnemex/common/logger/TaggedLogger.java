/*
 * Formats log messages and hands them, line by line, to the LogPrinter held in its LogSettings.
 * debug uses priority 4, and error and exception use 1. logInternal applies the arguments and
 * splits long text into chunks, logLines splits each chunk into lines, and logLine picks the
 * printer method for the priority. Calling tag sets the base tag and replaces the settings, so
 * configuration must go on the object that tag returns.
 */
package com.pelnemex.common.logger;

import android.text.TextUtils;
import android.util.Log;

public final class TaggedLogger implements LogEngine {

    private String tag;
    /**
     * A tag stored here for the current thread replaces the base tag for the next log call only,
     * because currentTag clears it once read.
     */
    private final ThreadLocal<String> threadTag = new ThreadLocal();
    private final ThreadLocal<Integer> threadDepth = new ThreadLocal();
    private LogSettings settings;

    public TaggedLogger() {
        settings = new LogSettings();
    }

    /**
     * It is used to provide a custom tag for the particular log action
     */
    @Override
    public LogSettings tag(String tag) {
        if (tag == null) {
            throw new NullPointerException("tag may not be null");
        }
        if (tag.trim().length() == 0) {
            throw new IllegalStateException("tag may not be empty");
        }

        this.tag = tag;
        this.settings = new LogSettings();
        return settings;
    }

    @Override
    public void debug(String message, Object... args) {
        logInternal(4, message, args);
    }

    @Override
    public void error(String message, Object... args) {
        exception(null, message, args);
    }

    @Override
    public void exception(Throwable throwable, String message, Object... args) {
        // With both a throwable and a message, the stack trace is appended: "load failed :
        // java.io.IOException ...". With only a throwable, its toString becomes the message; with
        // neither, a placeholder is logged.
        if (throwable != null && message != null) {
            message += " : " + Log.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = throwable.toString();
        }
        if (message == null) {
            message = "No message/exception is set";
        }
        logInternal(1, message, args);
    }

    private void logInternal(int logType, String message, Object... args) {
        // The lock is held for the whole message, so its chunks and lines stay together and in
        // order when several threads log through this instance.
        synchronized(this) {
            if (settings.getLogLevel() == LogLevel.NONE) {
                return;
            }

            String tag = currentTag();
            message = formatMessage(message, args);

            if (TextUtils.isEmpty(message)) {
                message = "Empty/NULL log message";
            }

            byte[] msgBytes = message.getBytes();
            int bytes = msgBytes.length;

            int offset = 0;
            int stringLength = 4000;
            // Length is counted in bytes of the default charset, not chars. A 9000-byte message
            // prints as chunks of 4000, 4000 and 1000 bytes, and each chunk is still split into
            // lines.
            if (bytes <= stringLength) {
                logLines(logType, tag, message);
                return;
            }
            while (offset < bytes) {
                int length = Math.min(bytes - offset, stringLength);
                String chunk = new String(msgBytes, offset, length);
                offset += stringLength;
                logLines(logType, tag, chunk);
            }
        }
    }

    /**
     * 打印信息
     *
     * @param priority
     * @param tag
     * @param chunk
     */
    private void logLines(int priority, String tag, String chunk) {
        String[] lines = chunk.split(System.getProperty("line.separator"));
        for (String line : lines) {
            logLine(priority, tag, line);
        }
    }

    /**
     * 输出日志到不同位置
     * 级别：0 wtf，1 error，2 warn，3 info，4 debug，5 verbose
     */
    private void logLine(int priority, String tag, String message) {
        tag = buildTag(tag);
        switch (priority) {
            case 0:
                settings.getPrinter().wtf(tag, message);
                break;
            case 1:
                settings.getPrinter().error(tag, message);
                break;
            case 2:
                settings.getPrinter().warn(tag, message);
                break;
            case 3:
                settings.getPrinter().info(tag, message);
                break;
            case 5:
                settings.getPrinter().verbose(tag, message);
                break;
            default:
                settings.getPrinter().debug(tag, message);
                break;
        }
    }

    /**
     * 获取Logcat中的tag，为空时使用默认tag
     *
     * @param tag
     * @return
     */
    private String buildTag(String tag) {
        // With base tag "App", a per-call tag "Net" gives "App-Net"; an empty tag or "App" gives
        // just "App".
        if (TextUtils.isEmpty(tag) || TextUtils.equals(this.tag, tag)) {
            return this.tag;
        }
        return this.tag + "-" + tag;
    }

    /**
     * 根据线程获取tag
     *
     * @return
     */
    private String currentTag() {
        String tag = threadTag.get();
        if (tag != null) {
            threadTag.remove();
            return tag;
        }
        return this.tag;
    }

    private String formatMessage(String message, Object... args) {
        // Without arguments the message is not passed to String.format, so a '%' in it prints as
        // is.
        return args.length == 0 ? message : String.format(message, args);
    }
}
