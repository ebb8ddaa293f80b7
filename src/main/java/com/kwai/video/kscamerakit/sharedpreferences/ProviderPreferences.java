/*
 * Stores and reads typed preference values through a ContentProvider instead of opening
 * SharedPreferences files directly. Each call passes its operation, preference-file name, key and,
 * for typed calls, its value to buildUri, which turns them into a content URI. Writes insert
 * ContentValues at that URI and report true unless an exception is thrown. Reads query the URI and
 * take the VALUE column of the first row, returning the caller's default when there is no cursor
 * or no row.
 */
package com.kwai.video.kscamerakit.sharedpreferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public abstract class ProviderPreferences {
    /**
     * Operation codes that only buildUri switches on; each selects the path segment of matching
     * name below.
     */
    private static final int TYPE_STRING = 100;
    private static final int TYPE_INT = 101;
    private static final int TYPE_LONG = 102;
    private static final int TYPE_FLOAT = 104;
    private static final int TYPE_BOOLEAN = 105;
    private static final int TYPE_CONTAINS = 106;
    private static final int TYPE_DELETE = 107;
    private static final int TYPE_CLEAR = 108;

    /**
     * First path segment after the authority, naming the value type or operation.
     */
    private static final String PATH_STRING = "string";
    private static final String PATH_INT = "integer";
    private static final String PATH_LONG = "long";
    private static final String PATH_FLOAT = "float";
    private static final String PATH_BOOLEAN = "boolean";
    private static final String PATH_CONTAINS = "contains";
    private static final String PATH_DELETE = "delete";
    private static final String PATH_CLEAR = "clear";

    /**
     * The value travels twice: as the URI's last segment and in ContentValues under the key. Any
     * exception from insert, such as no provider answering the authority, is printed and turned
     * into false. buildUri runs before the try, so its failures still propagate.
     */
    public static boolean putString(Context context, String name, String key, String value) {
        boolean result = false;
        Uri uri = buildUri(context, TYPE_STRING, name, key, value);
        ContentResolver resolver = context.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put(key, value);
            resolver.insert(uri, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An absent key reads as the empty string rather than null.
     */
    public static String getString(Context context, String name, String key) {
        return getStringWithDefault(context, name, key, "");
    }

    /**
     * The default also fills the URI's last segment. Only the first row counts: with no cursor the
     * default returns at once, and with an empty cursor it is kept. Exceptions from query are not
     * caught here.
     */
    public static String getStringWithDefault(Context context, String name, String key, String defValue) {
        Uri uri = buildUri(context, TYPE_STRING, name, key, defValue);
        String result = defValue;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex(PreferencesProvider.VALUE));
        }

        //关闭Cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Same insert pattern as putString; the int appears as decimal text in the URI, so 42 ends the
     * path with /42.
     */
    public static boolean putInt(Context context, String name, String key, int value) {
        boolean result = false;
        Uri uri = buildUri(context, TYPE_INT, name, key, value);
        ContentResolver resolver = context.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put(key, value);
            resolver.insert(uri, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the first row's VALUE as an int; no cursor or no row returns defValue.
     */
    public static int getIntWithDefault(Context context, String name, String key, int defValue) {
        Uri uri = buildUri(context, TYPE_INT, name, key, defValue);
        int result = defValue;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex(PreferencesProvider.VALUE));
        }

        //关闭Cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Same insert pattern as putInt, for a long value.
     */
    public static boolean putLong(Context context, String name, String key, long value) {
        boolean result = false;
        Uri uri = buildUri(context, TYPE_LONG, name, key, value);
        ContentResolver resolver = context.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put(key, value);
            resolver.insert(uri, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same read pattern as getIntWithDefault, using getLong.
     */
    public static long getLongWithDefault(Context context, String name, String key, long defValue) {
        Uri uri = buildUri(context, TYPE_LONG, name, key, defValue);
        long result = defValue;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToNext()) {
            result = cursor.getLong(cursor.getColumnIndex(PreferencesProvider.VALUE));
        }

        //关闭Cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * The float becomes URI text by string concatenation, so 1.5f appears as 1.5.
     */
    public static boolean putFloat(Context context, String name, String key, float value) {
        boolean result = false;
        Uri uri = buildUri(context, TYPE_FLOAT, name, key, value);
        ContentResolver resolver = context.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put(key, value);
            resolver.insert(uri, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same read pattern, using getFloat.
     */
    public static float getFloatWithDefault(Context context, String name, String key, float defValue) {
        Uri uri = buildUri(context, TYPE_FLOAT, name, key, defValue);
        float result = defValue;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToNext()) {
            result = cursor.getFloat(cursor.getColumnIndex(PreferencesProvider.VALUE));
        }

        //关闭Cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * The value appears in the URI as the word true or false.
     */
    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        boolean result = false;
        Uri uri = buildUri(context, TYPE_BOOLEAN, name, key, value);
        ContentResolver resolver = context.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            values.put(key, value);
            resolver.insert(uri, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the numeric reads, VALUE is read as text and parsed with Boolean.valueOf, which is
     * true only for the text true in any letter case. Any other text, or a null column, gives
     * false rather than defValue. defValue is returned only when there is no cursor or no row.
     */
    public static boolean getBooleanWithDefault(Context context, String name, String key, boolean defValue) {
        Uri uri = buildUri(context, TYPE_BOOLEAN, name, key, defValue);
        Boolean result = defValue;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return defValue;
        }
        if (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex(PreferencesProvider.VALUE));
            result = Boolean.valueOf(value);
        }

        //关闭Cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Asks the provider whether key exists in file name; the answer comes back as text in VALUE
     * and is parsed like a boolean. Because buildUri and the query both sit inside the try, an
     * exception, a missing cursor or an empty cursor all give false.
     */
    public static boolean contains(Context context, String name, String key) {
        boolean result = false;
        try {
            // The contains path has no value segment, so the null is never used.
            Uri uri = buildUri(context, TYPE_CONTAINS, name, key, null);
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(PreferencesProvider.VALUE));
                result = Boolean.valueOf(value);
            }

            //关闭Cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Uri buildUri(Context context, int type, String name, String key, Object value) {

        // The lookup below is the three-argument getString: KEY_AUTHORITY names the preferences
        // file, AUTHORITY is the key read from it, and the result is null when unset. It runs on
        // every read and write.
        Uri uri = null;
        // the provider authority is stored in local shared preferences
        String authority = SharedPreferencesHelper.getString(context, PreferencesProvider.KEY_AUTHORITY,
            PreferencesProvider.AUTHORITY);

        switch (type) {
            case TYPE_STRING:
                uri = Uri.parse("content://" + authority + "/" + PATH_STRING + "/" + name + "/" + key + "/" + value);
                break;
            case TYPE_INT:
                uri = Uri.parse("content://" + authority + "/" + PATH_INT + "/" + name + "/" + key + "/" + value);
                break;
            case TYPE_LONG:
                uri = Uri.parse("content://" + authority + "/" + PATH_LONG + "/" + name + "/" + key + "/" + value);
                break;
            case TYPE_FLOAT:
                uri = Uri.parse("content://" + authority + "/" + PATH_FLOAT + "/" + name + "/" + key + "/" + value);
                break;
            case TYPE_BOOLEAN:
                uri = Uri.parse("content://" + authority + "/" + PATH_BOOLEAN + "/" + name + "/" + key + "/" + value);
                break;
            case TYPE_CONTAINS:
                uri = Uri.parse("content://" + authority + "/" + PATH_CONTAINS + "/" + name + "/" + key);
                break;
            case TYPE_DELETE:
                uri = Uri.parse("content://" + authority + "/" + PATH_DELETE + "/" + name + "/" + key);
                break;
            case TYPE_CLEAR:
                uri = Uri.parse("content://" + authority + "/" + PATH_CLEAR + "/" + name);
                break;
        }
        return uri;
    }
}
