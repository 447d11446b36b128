/*
 * The default LogPrinter. It forwards each level straight to the matching android.util.Log call,
 * with no file output and no filtering, and LogSettings falls back to it when no printer was set.
 */
package com.pelnemex.common.logger;

import android.util.Log;

public class LogcatPrinter implements LogPrinter {
    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }
}
