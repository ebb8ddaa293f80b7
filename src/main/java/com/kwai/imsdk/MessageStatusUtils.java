/*
 * Accepts only the status values 0, 4 and 5; any other int is invalid.
 */
package com.kwai.imsdk;

public final class MessageStatusUtils {

    public static boolean isValidStatus(int status) {
        return status == 0 || status == 4 || status == 5;
    }
}
