package com.teltavik.account.log;

public class Log2 {
    public static final boolean DEBUG = false;

    private static final String TAG = "WML_TEST_0";

    private static String callerLocation() {
        return String.format("[%s] ", new Throwable().getStackTrace()[2].toString());
    }

    public static void printException(Exception e) {
        e.printStackTrace();
    }

    public static void logVerbose(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logWarn(String msg) {
    }

    public static void logError(String msg) {
    }
}
