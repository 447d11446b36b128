/*
 * Translates between device locale strings, short site language codes and English language names.
 * The static block fills two maps when the class loads: one from locale code to site code and one
 * in reverse. getLanguageCode reads the first map, and getLanguageName turns a site code into a
 * name, so chaining the two gives a display name for a locale.
 */
package com.melvovan.sdk.config;

import java.util.HashMap;
import java.util.Map;

public class LanguageNames {
    private static Map<String, String> languageCodes = new HashMap<String, String>();
    private static Map<String, String> reverseLanguageCodes = new HashMap<String, String>();

    /**
     * Each pair goes into both maps, so a later pair with the same code or value replaces the
     * earlier entry.
     */
    private static void register(String code, String value) {
        languageCodes.put(code, value);
        reverseLanguageCodes.put(value, code);
    }

    static {
        register("fr", "fr");
        register("zh_CN", "zh");
        register("zh_TW", "tw");
        register("zh_HK", "hk");
        register("cs", "cz");
        register("da", "da");
        register("nl", "nl");
        register("en", "en");
        register("fi", "fi");
        register("fr", "fr");
        register("de", "de");
        register("el", "gr");
        register("hu", "hu");
        register("it", "it");
        register("ja", "ja");
        register("no", "no");
        register("pl", "pl");
        register("pt", "pt");
        register("sl", "sl");
        register("es", "es");
        register("sv", "se");
        register("tr", "tr");
        register("ru", "ru");
    }

    // Maps a locale string such as zh_CN or en_US to the site language code.
    public static String getLanguageCode(String code) {
        String ret = null;
        // Chinese locales keep their region because zh_CN, zh_TW and zh_HK map to different codes.
        // For example, zh_TW gives tw, while zh_SG matches no key and gives null.
        if (code.startsWith("zh_")) {
            ret = languageCodes.get(code);
        } else {
            // Other locales use only the part before the first underscore, so en_US gives en and
            // sv_SE gives se. A bare zh also lands here and gives null. code must not be null, and
            // an unregistered language returns null.
            ret = code.split("_")[0];
            ret = languageCodes.get(ret);
        }

        return ret;
    }

    // Returns the language name for a site language code, English by default.
    public static String getLanguageName(String code) {
        if (code == null) {
            return "English";
        }

        // Any code not listed below, including a null from getLanguageCode, ends as English. Both
        // tw and hk map to the same traditional Chinese name.
        String language = "English";
        if (code.equals("fr")) {
            language = "French";
        } else if (code.equals("de")) {
            language = "German";
        } else if (code.equals("it")) {
            language = "Italian";
        } else if (code.equals("es")) {
            language = "Spanish";
        } else if (code.equals("pt")) {
            language = "PortugueseBrazil";
        } else if (code.equals("nl")) {
            language = "Dutch";
        } else if (code.equals("jp") || code.equals("ja")) {
            language = "Japanese";
        } else if (code.equals("zh")) {
            language = "ChineseSimplified";
        } else if (code.equals("tw") || code.equals("hk")) {
            language = "ChineseTraditional";
        } else if (code.equals("cz")) {
            language = "Czech";
        } else if (code.equals("da")) {
            language = "Danish";
        } else if (code.equals("fi")) {
            language = "Finnish";
        } else if (code.equals("gr")) {
            language = "Greek";
        } else if (code.equals("hu")) {
            language = "Hungarian";
        } else if (code.equals("no")) {
            language = "Norwegian";
        } else if (code.equals("pl")) {
            language = "Polish";
        } else if (code.equals("se")) {
            language = "Swedish";
        } else if (code.equals("tr")) {
            language = "Turkish";
        } else if (code.equals("sl")) {
            language = "Slovenian";
        } else if (code.equals("ru")) {
            language = "Russian";

        }

        return language;
    }
}
