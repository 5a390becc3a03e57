// Stand-in for the InstallShield MultiPlatform (ISMP) host: locale display names and the "en_US;fr;" locale-list text.
package com.installshield.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleUtils {

    /**
     * The name the IDE shows for a locale, e.g. "English (United States)". Names are given in
     * English (the IDE's language); a locale the JDK does not know is shown by its code.
     */
    public static String getLocaleDisplayName(Locale locale) {
        if (locale == null) {
            return "";
        }
        String name = locale.getDisplayName(Locale.ENGLISH);
        if (name == null || name.length() == 0) {
            name = locale.toString();
        }
        return name;
    }

    /**
     * Writes locales as text: each locale's code followed by ';', e.g. "en_US;fr;". A null
     * array or null elements are skipped; no locales gives "".
     */
    public static String encodeLocales(Locale[] locales) {
        StringBuilder sb = new StringBuilder();
        if (locales != null) {
            for (int i = 0; i < locales.length; i++) {
                if (locales[i] != null) {
                    sb.append(locales[i].toString()).append(';');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads the text written by encodeLocales. Empty entries are skipped; null gives an empty array.
     */
    public static Locale[] decodeLocales(String locales) {
        List<Locale> list = new ArrayList<Locale>();
        if (locales != null) {
            StringTokenizer st = new StringTokenizer(locales, ";");
            while (st.hasMoreTokens()) {
                Locale l = PropertyUtils.createLocale(st.nextToken());
                if (l != null) {
                    list.add(l);
                }
            }
        }
        return list.toArray(new Locale[list.size()]);
    }
}
