package com.kwai.middleware.azeroth.utils;

/**
 * Checks the values of the log events before they are built.
 */
public final class Validator {

    private Validator() {
    }

    public static void validateString(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("value must not be empty");
        }
    }

    public static void validateBytes(byte[] value) {
        if (value == null || value.length == 0) {
            throw new IllegalArgumentException("payload must not be empty");
        }
    }

    public static void validateServiceName(String serviceName) {
        validateString(serviceName);
    }
}
