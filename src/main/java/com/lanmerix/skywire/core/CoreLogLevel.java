package com.lanmerix.skywire.core;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

// Supported core log levels, and the single place they are validated.
public final class CoreLogLevel {
    public static final CoreLogLevel INSTANCE = new CoreLogLevel();

    // Ordered least -> most verbose.
    public static final List<String> LEVELS = CollectionsKt.listOf(new String[]{"error", "warn", "info", "debug", "trace"});

    // A supported level, else "info". Never null.
    public static String sanitize(String raw) {
        // Locale.ROOT keeps "DEBUG" matching "debug" under any device locale. Examples: "TRACE"
        // gives "trace", "verbose" gives "info", and null gives "info".
        String byDefault = raw != null ? raw.toLowerCase(Locale.ROOT) : null;
        if (byDefault == null || !LEVELS.contains(byDefault)) {
            byDefault = "info";
        }
        return byDefault;
    }
}
