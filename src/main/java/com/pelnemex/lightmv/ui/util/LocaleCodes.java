/*
 * Converts a locale string into the short language code the server expects. The tables are filled
 * once, when the class loads, and are only read afterwards.
 */
package com.pelnemex.lightmv.ui.util;

import java.util.HashMap;
import java.util.Map;

public class LocaleCodes {
    private static Map<String, String> localeToCode;
    private static Map<String, String> codeToLocale;
    static {
        localeToCode = new HashMap<>();
        codeToLocale = new HashMap<>();
        addMapping("fr","fr");
        addMapping("zh_CN", "zh");
        addMapping("zh", "zh");
        addMapping("zh_TW", "tw");
        addMapping("zh_HK", "hk");
        addMapping("cs", "cs");
        addMapping("da", "da");
        addMapping("nl", "nl");
        addMapping("en", "en");
        addMapping("fi", "fi");
        addMapping("fr", "fr");
        addMapping("de", "de");
        addMapping("el", "gr");
        addMapping("hu", "hu");
        addMapping("it", "it");
        addMapping("jp", "jp");
        addMapping("ja", "ja");
        addMapping("no", "no");
        addMapping("pl", "pl");
        addMapping("pt", "pt");
        addMapping("sl", "sl");
        addMapping("es", "es");
        addMapping("sv", "se");
        addMapping("tr", "tr");
        addMapping("ru", "ru");
    }

    /**
     * Writes the pair in both directions. A later call with the same key overwrites the earlier
     * value, so "zh_CN"→"zh" followed by "zh"→"zh" leaves codeToLocale mapping "zh" to "zh".
     */
    private static void addMapping(String locale, String code){
        localeToCode.put(locale, code);
        codeToLocale.put(code, locale);
    }

    /**
     * A locale starting with "zh_" is looked up whole, so "zh_TW" gives "tw". Any other locale
     * keeps only the part before the first underscore, so "sv_SE" becomes "sv" and gives "se". An
     * unmapped value such as "zh_SG" or "ko" returns null from the map. A null locale throws at
     * startsWith.
     */
    public static String toServerCode(String locale){
        if (locale.startsWith("zh_")){
            return localeToCode.get(locale);
        }else {
            String[] parts = locale.split("_");
            return localeToCode.get(parts[0]);
        }
    }
}
