/*
 * Stand-in for the MoPub ads SDK, which is not to be had here: no network, every load is filled
 * at once by a test ad and a shown ad plays through.
 */
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel { DEBUG }

    private static LogLevel logLevel;

    public static void setLogLevel(LogLevel level) {
        // Only stored; nothing logs here.
        logLevel = level;
    }
}
