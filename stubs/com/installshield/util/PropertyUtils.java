// Stand-in for the InstallShield MultiPlatform (ISMP) host: property text conversions (locale strings).
package com.installshield.util;

import java.util.Locale;

public class PropertyUtils {

    /**
     * Creates a locale from its text form language[_COUNTRY[_variant]], e.g. "en_US", "fr" or
     * "es_ES_Traditional". Surrounding blanks are ignored; null or blank text gives null.
     */
    public static Locale createLocale(String localeString) {
        if (localeString == null) {
            return null;
        }
        String s = localeString.trim();
        if (s.length() == 0) {
            return null;
        }
        String language = s;
        String country = "";
        String variant = "";
        int first = s.indexOf('_');
        if (first >= 0) {
            language = s.substring(0, first);
            String rest = s.substring(first + 1);
            int second = rest.indexOf('_');
            if (second >= 0) {
                country = rest.substring(0, second);
                variant = rest.substring(second + 1);
            } else {
                country = rest;
            }
        }
        return new Locale(language, country, variant);
    }
}
