/*
 * Converts strings and boxed wrappers to primitive int, float, long, boolean and double values,
 * returning a default instead of failing. Each one-argument overload passes zero or false as the
 * default to its two-argument form. The string forms return the default for null or empty text and
 * when parsing throws. The wrapper forms unbox the value unless it is null.
 */
package com.kwai.chat.components.utils;

import android.text.TextUtils;

/**
 * 转换的方法类
 *
 */
public class ConvertUtils {
    public static int getInt(String s){
        return getInt(s, 0);
    }
    public static int getInt(String s, int def){
        if (TextUtils.isEmpty(s)){
            return def;
        }
        // Any parse failure is swallowed and def comes back unchanged; e.g. "12a" fails, and so
        // does "3000000000", which overflows int.
        try {
            def = Integer.parseInt(s);
        }catch (Exception e){
        }
        return def;
    }
    public static int getInt(Integer i, int def){
        return i != null ? i : def;
    }
    public static int getInt(Integer i){
        return getInt(i, 0);
    }

    public static float getFloat(String s){
        return getFloat(s, 0);
    }
    public static float getFloat(String s, float def){
        if (TextUtils.isEmpty(s)){
            return def;
        }
        try {
            // Float.parseFloat accepts exponent forms, so "1e3" gives 1000.0, and it also accepts
            // "NaN" and "Infinity".
            def = Float.parseFloat(s);
        }catch (Exception e){
        }
        return def;
    }
    public static float getFloat(Float f, float def){
        return f != null ? f : def;
    }
    public static float getFloat(Float f){
        return getFloat(f, 0);
    }

    public static long getLong(String s){
        return getLong(s, 0);
    }
    public static long getLong(String s, long def){
        if (TextUtils.isEmpty(s)){
            return def;
        }
        try {
            // Long.parseLong rejects decimals, so "1.5" returns def rather than 1.
            def = Long.parseLong(s);
        }catch (Exception e){
        }
        return def;
    }
    public static long getLong(Long l, long def){
        return l != null ? l : def;
    }
    public static long getLong(Long l){
        return getLong(l, 0);
    }

    public static boolean getBoolean(String s){
        return getBoolean(s, false);
    }
    public static boolean getBoolean(String s, boolean def){
        // Boolean.parseBoolean does not throw: only a case-insensitive "true" gives true, and any
        // other non-empty text, such as "1" or "yes", gives false rather than def.
        return TextUtils.isEmpty(s) ? def : Boolean.parseBoolean(s);
    }
    public static boolean getBoolean(Boolean b, boolean def){
        return b != null ? b : def;
    }
    public static boolean getBoolean(Boolean b){
        return getBoolean(b, false);
    }


    public static double getDouble(String s){
        return getDouble(s, 0.0);
    };

    public static double getDouble(String s, double def){
        if (TextUtils.isEmpty(s)){
            return def;
        }

        try {
            def = Double.parseDouble(s);
        }catch (Exception e){
        }

        return def;
    };

    public static double getDouble(Double d, double def){
        return d != null ? d : def;
    }
    public static double getDouble(Double d){
        return getDouble(d, 0.0);
    }
}
