/*
 * Lower-cases a string with Locale.US, so the result does not depend on the device locale. Null
 * and empty strings are returned as they are.
 */
package com.kwai.imsdk.internal.util;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleStrings{

    public static String toLowerLocale(String value){
        if(TextUtils.isEmpty(value)){
            return value;
        }
        return value.toLowerCase(Locale.US);
    }
}
