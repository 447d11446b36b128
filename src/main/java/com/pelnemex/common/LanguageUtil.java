package com.pelnemex.common;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The default locale as language_COUNTRY, e.g. "zh_CN" or "en_US"; just the language when the
     * locale has no country.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // An empty country gives e.g. "en" instead of "en_".
        if (TextUtils.isEmpty(country)) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + country;
    }
}
