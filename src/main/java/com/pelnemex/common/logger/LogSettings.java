/*
 * Holds the configuration TaggedLogger reads before it prints: the printer that receives the
 * lines, and the log level, where NONE switches output off.
 */
package com.pelnemex.common.logger;

public final class LogSettings {

    private LogPrinter printer;
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;
    private LogLevel logLevel = LogLevel.FULL;

    public LogSettings() {
    }

    public LogSettings setPrinter(LogPrinter printer) {
        this.printer = printer;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public LogPrinter getPrinter() {
        // If no printer was set, a logcat printer is created on first use and kept.
        if (this.printer == null) {
            this.printer = new LogcatPrinter();
        }
        return this.printer;
    }
}
