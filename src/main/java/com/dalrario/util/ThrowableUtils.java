/*
 * Helpers for throwables: render a stack trace as text, find the innermost cause, and decide
 * whether an error is network-related, either by its type or by errno names in an ErrnoException's
 * message.
 */
package com.dalrario.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

final public class ThrowableUtils {
    private static final Pattern networkErrorPattern = Pattern.compile(".*(ECONN(RESET|REFUSED)|ETIMEDOUT|ENETUNREACH|EHOSTUNREACH).*", Pattern.CASE_INSENSITIVE);

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // Flushing before reading the StringWriter makes sure the PrintWriter's buffered output is
        // included.
        pw.flush();
        return sw.toString();
    }

    public static boolean isNetworkException(Throwable throwable) {
        // Only the throwable itself is checked, not its causes; pass getRootCause(throwable) to
        // test a wrapped error. The argument must not be null, since getClass() is called below.
        if ((throwable instanceof SocketTimeoutException)
                || (throwable instanceof SocketException)
                || (throwable instanceof ConnectTimeoutException)
                || (throwable instanceof UnknownHostException)) {
            return true;
        }

        // Throwable.getMessage()可能返回null。
        String className = throwable.getClass().getSimpleName();
        // The match is by simple class name, so any class named ErrnoException qualifies. Its
        // message is then searched for the errno names, for example "connect failed:
        // ECONNREFUSED".
        if (className.equalsIgnoreCase("ErrnoException")) {
            return matchesNetworkError(throwable.getMessage());
        }
        return false;
    }

    private static boolean matchesNetworkError(String string) {
        return string != null
                && networkErrorPattern.matcher(string).find();
    }

    public static Throwable getRootCause(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        Throwable rootCause = throwable;
        // Returns the throwable itself when it has no cause.
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }
        return rootCause;
    }
}
