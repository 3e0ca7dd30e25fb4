package com.fentenix.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics of the pay screens. Nothing is recorded or sent: every call has no effect.
 */
public final class StatisticsTracker {

    public static void track(String eventId, Map params) {
    }

    public static void trackEvent(String eventId, Map params) {
    }

    public static void onEvent(String eventId, HashMap<String, Object> params) {
    }
}
