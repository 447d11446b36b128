package com.pelnemex.common.logger;

/**
 * tag replaces the settings and returns them for configuration. error logs without a throwable.
 */
public interface LogEngine {
    LogSettings tag(String tag);
    void debug(String message, Object... args);
    void error(String message, Object... args);
    void exception(final Throwable throwable, String message, Object... args);
}
