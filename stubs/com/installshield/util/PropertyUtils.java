// Stand-in for the InstallShield MultiPlatform (ISMP) host: property text conversions (locale strings).
package com.installshield.util;

import java.util.Locale;

public class PropertyUtils {

    /** Creates a locale from its text form language[_COUNTRY[_variant]], e.g. "en_US" or "fr". */
    public static Locale createLocale(String localeString) {
        String[] parts = localeString.trim().split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
