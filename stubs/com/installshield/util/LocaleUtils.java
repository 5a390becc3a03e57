// Stand-in for the InstallShield MultiPlatform (ISMP) host: locale display names and the "en_US;fr;" locale-list text.
package com.installshield.util;

import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleUtils {

    /** The name the IDE shows for a locale, in English (the IDE's language), e.g. "English (United States)". */
    public static String getLocaleDisplayName(Locale locale) {
        return locale.getDisplayName(Locale.ENGLISH);
    }

    /** Writes locales as text: each locale's code followed by ';', e.g. "en_US;fr;". */
    public static String encodeLocales(Locale[] locales) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < locales.length; i++) {
            sb.append(locales[i]).append(';');
        }
        return sb.toString();
    }

    /** Reads the text written by encodeLocales. */
    public static Locale[] decodeLocales(String locales) {
        StringTokenizer st = new StringTokenizer(locales, ";");
        Locale[] result = new Locale[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = PropertyUtils.createLocale(st.nextToken());
        }
        return result;
    }
}
