/*
 * Turns a throwable into a display string: a KwaiException is formatted from its code and message
 * fields, and any other throwable falls back to getMessage(), which can be null.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.retrofit.model.KwaiException;

public final class ErrorMessages {
    public static String describeError(Throwable error) {
        String message;
        if (error instanceof KwaiException) {
            KwaiException kwe = (KwaiException)error;
            message = "Error Code : "
                    + kwe.mErrorCode
                    + " Error Message : "
                    + kwe.mErrorMessage;
        } else {
            message = error.getMessage();
        }
        return message;
    }
}
