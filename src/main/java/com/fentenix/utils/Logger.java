package com.fentenix.utils;

/**
 * Every method discards its message, so calls have no effect.
 */
public final class Logger {
    public static void log(String message) {
    }

    public static void debug(String message) {
    }

    public static void info(String message) {
    }

    public static void error(String message) {
    }
}
