/*
 * Picks user-facing text by language. getLocalizedTitle chooses one field of a MultiLangText from
 * the system locale. getLanguageLabel derives a short label from a language code. Both fall back
 * to English: unmatched locales and empty fields yield mEn.
 */
package com.dalrario.kwik.homepage.language.locale;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.dalrario.kwik.homepage.language.model.Language;
import com.dalrario.kwik.model.MultiLangText;

import java.util.Locale;

public final class LocalizedTextUtils {
    public static String getLocalizedTitle(MultiLangText title) {
        // A null title yields an empty string rather than null.
        if(title == null) return "";
        Locale currentLocale;
        Configuration config = Resources.getSystem().getConfiguration();
        // From API 24 the configuration holds a locale list whose first entry is the primary one;
        // older versions expose a single locale field. Resources.getSystem() reflects the device
        // setting, not an app-level override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = config.getLocales().get(0);
        } else{
            currentLocale = config.locale;
        }
        String actualTitle;
        // Matching uses only the locale's language subtag, so the country part is ignored.
        if(TextUtils.equals(Language.BENGALI.code, currentLocale.getLanguage())) {
            actualTitle = title.mBn;
        } else if (TextUtils.equals(Language.ENGLISH.code, currentLocale.getLanguage())) {
            actualTitle = title.mEn;
        } else if (TextUtils.equals(Language.GUJARATI.code, currentLocale.getLanguage())) {
            actualTitle = title.mGu;
        } else if (TextUtils.equals(Language.HINDI.code, currentLocale.getLanguage())) {
            actualTitle = title.mHi;
        } else if (TextUtils.equals(Language.KANNADA.code, currentLocale.getLanguage())) {
            actualTitle = title.mKn;
        } else if (TextUtils.equals(Language.MARATHI.code, currentLocale.getLanguage())) {
            actualTitle = title.mMr;
        } else if (TextUtils.equals(Language.TAMIL.code, currentLocale.getLanguage())) {
            actualTitle = title.mTa;
        } else if (TextUtils.equals(Language.TELUGU.code, currentLocale.getLanguage())) {
            actualTitle = title.mTe;
        } else if (TextUtils.equals(Language.PUNJABI.code, currentLocale.getLanguage())) {
            actualTitle = title.mPa;
        } else if (TextUtils.equals("pt", currentLocale.getLanguage())) {
            actualTitle = title.mPt;
        } else {
            actualTitle = title.mEn;
        }
        // An empty or null localized field falls back to English, though mEn itself may still be
        // empty.
        if(TextUtils.isEmpty(actualTitle)) {
            actualTitle = title.mEn;
        }
        return actualTitle;
    }

    public static String getLanguageLabel(String langCode, String langName) {
        final Language lan = Language.fromCode(langCode);
        // A known code gives the enum's shortName; otherwise the first character of langName; with
        // neither, English's shortName. Example: an unrecognised code with name "Odia" gives "O".
        return lan != null ? lan.shortName : !TextUtils.isEmpty(langName) ? langName.substring(0, 1) : Language.ENGLISH.shortName;
    }
}
