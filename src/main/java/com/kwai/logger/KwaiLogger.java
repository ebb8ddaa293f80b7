package com.kwai.logger;

/**
 * The file log as one business writes to it: each record carries the business name.
 */
public final class KwaiLogger {
    private final String businessName;

    private KwaiLogger(String businessName) {
        this.businessName = businessName;
    }

    public static KwaiLogger getLogger(String businessName) {
        return new KwaiLogger(businessName);
    }

    public void debug(String tag, String message) {
        Logger.withBusiness(businessName).setDebug(tag, message);
    }

    public void info(String tag, String message) {
        Logger.withBusiness(businessName).setVerbose(tag, message);
    }

    public void warn(String tag, String message) {
        Logger.withBusiness(businessName).setWarning(tag, message);
    }

    public void error(String tag, String message) {
        Logger.withBusiness(businessName).setError(tag, message);
    }
}
