/*
 * A static entry point to logging that forwards every call to one shared LogEngine. Every overload
 * ends in debug, error or exception on that engine. Tag arguments do not become logcat tags; they
 * are put before the message with a space, so debug("Net", "ok") logs "Net ok" under the engine's
 * own tag.
 */
package com.pelnemex.common.logger;

public final class Logger {

    private static LogEngine engine = new TaggedLogger();

    /**
     * Replaces the engine with a fresh one, which drops earlier settings, and returns its settings
     * so the caller can set a printer. Calls made before this go through an engine that has no
     * tag.
     */
    public static LogSettings initTag(String tag) {
        engine = new TaggedLogger();
        return engine.tag(tag);
    }

    public static void debug(String message) {
        engine.debug(message);
    }

    public static void exception(Throwable throwable, String message) {
        engine.exception(throwable, message);
    }

    public static void debugWithTag(String tag, String message) {
        engine.debug(tag + " " + message);
    }

    public static void errorWithTag(String tag, String message) {
        engine.error(tag + " " + message);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String tag, String message) {
        debugWithTag(tag, message);
    }

    public static void debug(String tag, String message) {
        debugWithTag(tag, message);
    }

    /**
     * info is routed to debug, so it prints at debug level.
     */
    public static void info(String message) {
        debug(message);
    }

    public static void logMessage(String message) {
        debug(message);
    }

    public static void logWithTag(String tag, String message) {
        debugWithTag(tag, message);
    }

    public static void error(String tag, String message) {
        errorWithTag(tag, message);
    }

    public static void error(Throwable throwable, String message) {
        exception(throwable, message);
    }

    public static void e(Throwable throwable, String message) {
        exception(throwable, message);
    }

    public static void logError(Throwable throwable, String message) {
        exception(throwable, message);
    }

    public static void logException(Throwable throwable, String message) {
        exception(throwable, message);
    }
}
