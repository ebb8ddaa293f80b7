/*
 * A background thread that finds the user's country and its entry in the R.array.countrys
 * resource, then posts name, dialing code and country code to the callback on the main thread.
 * Without a filter, the device country ISO (from SIM, then network, then locale) is mapped through
 * countries.txt to a number. The code looks for the entry ending in "+" plus that number whose
 * text from index 1 starts with the ISO. With a filter, it looks for an entry whose last
 * space-separated token is a prefix of the filter. The context is held weakly; if it has been
 * collected, or cancel was called, nothing is delivered.
 */
package com.dalrario.kwik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.io.IoCloser;
import com.dalrario.util.task.BaseTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class CountryCodeFetcher extends Thread {
    final CallBack callBack;
    /**
     * Checked before the work starts and again in the posted task; setting it in between stops
     * only the delivery.
     */
    boolean cancelled = false;
    private final WeakReference<Context> contextRef;
    private final String countryFilter;
    /**
     * Bound to the main looper so onResult always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CallBack {
        void onResult(String countryName, String code, String countryCode);
    }

    public CountryCodeFetcher(Context context, CallBack callBack) {
        this(context, null, callBack);
    }

    public CountryCodeFetcher(Context context, String countryFilter, CallBack callBack) {
        super("getcountrycode");
        this.callBack = callBack;
        this.contextRef = new WeakReference(context);
        this.countryFilter = countryFilter;
    }

    // SIM country first, then network country, then the default locale's country.
    public static String getSimCountryIso() {
        // Each source is tried in its own try, so an exception or an empty value falls through to
        // the next; the locale's country can still be empty.
        TelephonyManager manager = (TelephonyManager) Activities.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String simCountryIso = manager.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountryIso)) {
                return simCountryIso;
            }
        } catch (Exception e) {
        }
        try {
            String countryIso = manager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(countryIso)) {
                return countryIso;
            }
        } catch (Exception e) {
        }
        return Locale.getDefault().getCountry();
    }

    // Maps between the two comma-separated columns of countries.txt; null when there is no match.
    public static String findCountry(String codes, boolean code2To1) {
        // With code2To1 true, the first column is matched and the second returned; with false, the
        // reverse. A line without a comma throws when column 1 is read, and the catch makes the
        // whole lookup return null. The reader is closed in finally on every path.
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(Activities.getAppContext().getResources().getAssets().open("countries.txt")));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    return null;
                }
                String[] codeList = line.split(",");
                if (code2To1) {
                    if (codeList[0].equals(codes)) {
                        return codeList[1];
                    }
                } else if (codeList[1].equals(codes)) {
                    return codeList[0];
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            IoCloser.closeQuietly(in);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Any exception is only printed, and the callback is not called.
     */
    public void run() {
        try {
            notifyCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String resolveCountryCode() {
        String countryIso = getSimCountryIso();
        if (TextUtils.isEmpty(countryIso)) {
            return null;
        }
        // The ISO is uppercased before the lookup and the result is lowercased; a null at either
        // step means no result.
        String code2 = findCountry(StringUtils3.toUpperCaseSafe(countryIso), true);
        if (code2 == null) {
            return null;
        }
        return StringUtils3.toLowerCaseSafe(code2);
    }

    private void notifyCountry() {
        final String displayName;
        String countryName = "";
        String countryCode = "";
        String code;
        Context context = this.contextRef.get();
        if (this.cancelled || context == null) {
            return;
        }
        String[] codes = context.getResources().getStringArray(R.array.countrys);
        String lowerCase = StringUtils3.toLowerCaseSafe(getSimCountryIso());
        if (TextUtils.isEmpty(this.countryFilter)) {
            String resolvedCode = resolveCountryCode();
            if (TextUtils.isEmpty(resolvedCode)) {
                return;
            }
            code = "+" + resolvedCode;
            for (String entry : codes) {
                // The first entry that ends with the dialing code and whose text from index 1
                // starts with the lowercased ISO wins. The country code runs from index 1 up to
                // the first space, which is character 32.
                if (entry.endsWith(code) && entry.startsWith(lowerCase, 1)) {
                    countryName = entry.substring(0, entry.indexOf(code)).trim();
                    countryCode = entry.substring(1, entry.indexOf(32, 1));
                    break;
                }
            }
        } else {
            code = null;
            for (String entry : codes) {
                // The token after the last space is matched against the filter. The first entry
                // that matches is always taken, because code is still null. After that, a later
                // match replaces it only if it also starts with the device ISO. With no match,
                // code stays null and the name stays empty.
                String substring = entry.substring(entry.lastIndexOf(32) + 1);
                if (this.countryFilter.startsWith(substring) && (TextUtils.isEmpty(code) || entry.startsWith(lowerCase, 1))) {
                    countryName = entry.substring(0, entry.indexOf(substring)).trim();
                    countryCode = entry.substring(1, entry.indexOf(32, 1));
                    code = substring;
                }
            }
        }
        // For a name that starts with "#", the uppercased text between "#" and the first "_" is
        // shown; for example "#ab_x" gives "AB". Without an underscore, substring throws and run
        // swallows the error.
        if (countryName.startsWith("#")) {
            displayName = StringUtils3.toUpperCaseSafe(countryName.substring(1, countryName.indexOf("_")));
        } else {
            displayName = countryName;
        }
        final String finalCountryCode = countryCode;
        final String finalCode = code;
        // Posted even when no entry matched, so the callback can get empty strings and a null
        // code.
        mainHandler.post(new BaseTask() {
            @Override
            protected void runTask() {
                if (!CountryCodeFetcher.this.cancelled && CountryCodeFetcher.this.callBack != null) {
                    CountryCodeFetcher.this.callBack.onResult(displayName, finalCode, finalCountryCode);
                }
            }
        });
    }
}
