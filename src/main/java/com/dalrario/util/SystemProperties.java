/*
 * Looks up an Android system property by name, first by running the getprop command and reading
 * the first line it prints. If that fails, it calls the platform's hidden SystemProperties.get
 * through reflection. A null or empty answer from the first source moves on to the next, and the
 * result is "" when both give nothing, never null.
 */
package com.dalrario.util;

import android.text.TextUtils;

import com.dalrario.util.io.IoCloser;
import com.dalrario.util.reflect.Reflection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SystemProperties {

    public static String getProperty(String name) {
        String value = readGetprop(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = readSystemProperty(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }

    private static String readGetprop(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            IoCloser.closeQuietly(input);
        }
        return line;
    }

    private static String readSystemProperty(String name) {
        return (String) Reflection.invokeStaticMethod("android.os.SystemProperties", "get", new Object[]{name, ""},
                new Class[]{String.class, String.class});
    }
}
