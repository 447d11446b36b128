package com.pelnemex.common.logger;

public final class Logger {

    /**
     * Until initTag is called, this engine has no tag set.
     */
    private static LogEngine engine = new TaggedLogger();

    /**
     * Replaces the whole engine, so any earlier printer or tag is dropped. Configure the returned
     * settings.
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
        // The tag goes into the message text, not the logcat tag.
        engine.debug(tag + " " + message);
    }

    public static void errorWithTag(String tag, String message) {
        engine.print(tag + " " + message);
    }
}
