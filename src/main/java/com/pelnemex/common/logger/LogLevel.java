package com.pelnemex.common.logger;

/**
 * FULL prints every message; NONE silences the logger.
 */
public enum LogLevel {
    FULL,
    NONE
}
