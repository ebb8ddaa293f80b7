/*
 * Builds request URLs from the router's base URL for a RouterType, and turns throwables into error
 * codes and descriptions.
 */
package com.dalrario.kwik.retrofit.urls;

import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.dalrario.util.StringUtils3;

import retrofit2.HttpException;

public final class RequestUtils {
    public static String buildApiUrl(String path, RouterType type) {
        // Example: path "go/log/show" gives base + "/rest/go/log/show", so the path must not start
        // with a slash.
        return RouterManager.buildUrl(type) + "/rest/" + path;
    }

    public static String buildUrl(String path, RouterType type) {
        // The path is appended as-is, so it brings its own leading slash, as in
        // "/go/log/client/collect".
        return RouterManager.buildUrl(type) + path;
    }

    public static String getErrorDescription(Throwable throwable) {
        if (throwable instanceof KwaiException) {
            String throwableMessage = throwable.getMessage();
            KwaiException kwaiException = (KwaiException) throwable;
            String executeJson = kwaiException.mErrorMessage;
            // Example: message "x", code 5 and error message "y" give "x;code=5;msg=y"; null parts
            // appear as "null" through string concatenation.
            return throwableMessage + ";code=" + kwaiException.mErrorCode + ";msg=" + executeJson;
        }
        return StringUtils3.toStringOrEmpty(throwable.getMessage());
    }

    public static int getErrorCode(Throwable throwable) {
        if (throwable instanceof KwaiException) {
            return ((KwaiException) throwable).mErrorCode;
        }
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code();
        }
        // Any other throwable gives 0.
        return 0;
    }
}
