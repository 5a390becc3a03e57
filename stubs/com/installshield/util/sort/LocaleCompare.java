// Stand-in for the InstallShield MultiPlatform (ISMP) host: orders locales by the name the IDE shows.
package com.installshield.util.sort;

import com.installshield.util.LocaleUtils;

import java.util.Locale;

public class LocaleCompare implements Compare {

    /** By display name, ignoring case, then by locale code; nulls first. */
    public int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        Locale la = (Locale) a;
        Locale lb = (Locale) b;
        int c = LocaleUtils.getLocaleDisplayName(la).compareToIgnoreCase(LocaleUtils.getLocaleDisplayName(lb));
        if (c == 0) {
            c = la.toString().compareTo(lb.toString());
        }
        return c;
    }
}
