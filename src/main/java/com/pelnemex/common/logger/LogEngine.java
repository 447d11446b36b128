package com.pelnemex.common.logger;

/**
 * tag replaces the settings and returns them for configuration. print logs at error level without
 * a throwable.
 */
public interface LogEngine {
    LogSettings tag(String tag);
    void debug(String message, Object... args);
    void print(String message, Object... args);
    void exception(final Throwable throwable, String message, Object... args);
}
