/*
 * An output target for the logger, with one method per Android log level; each call takes a
 * finished tag and one line of the message.
 */
package com.pelnemex.common.logger;

public interface LogPrinter {
    void debug(final String tag, final String message);

    void error(final String tag, final String message);

    void warn(final String tag, final String message);

    void info(final String tag, final String message);

    void verbose(final String tag, final String message);

    void wtf(final String tag, final String message);
}
