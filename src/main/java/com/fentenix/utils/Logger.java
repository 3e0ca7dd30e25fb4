package com.fentenix.utils;

/**
 * log() discards its message, so calls have no effect.
 */
public final class Logger {
    public static void log(String message) {
    }
}
