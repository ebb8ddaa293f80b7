/*
 * Checks conditions at runtime, governed by two global volatile switches. On failure it logs
 * through MyLog and throws only when assertions are enabled.
 */
package com.kwai.chat.components.mylogger;

public class MyAssert {
    /**
     * Assertions are off by default, so a failed check only logs.
     */
    private static volatile boolean enableAssert;

    private static volatile boolean enableLog = true;

    public static void setEnableAssert(boolean enableAssert) {
        MyAssert.enableAssert = enableAssert;
    }

    public static void setEnableLog(boolean enableLog) {
        MyAssert.enableLog = enableLog;
    }

    public static void assertLog(boolean condition, String msg) {
        assertLog(condition, null, msg);
    }

    public static void assertLog(boolean condition, String groupTag, String msg) {
        AssertionError e = null;
        // When assertions are disabled, the error stays null, and the log call gets a null
        // throwable.
        if (enableAssert && !condition) {
            e = new AssertionError(msg);
        }
        // The error is logged before it is thrown, so the failure reaches the log even if the
        // throw ends the caller.
        if (enableLog && !condition) {
            MyLog.traceError(groupTag, msg, e);
        }
        if (e != null) {
            throw e;
        }
    }

    /**
     * Throws on failure whatever the two switches are set to, and never logs.
     */
    public static void forceAssert(boolean condition, String msg) {
        if (!condition) {
            throw new AssertionError(msg);
        }
    }
}
