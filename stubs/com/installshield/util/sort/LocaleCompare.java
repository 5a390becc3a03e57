// Stand-in for the InstallShield MultiPlatform (ISMP) host: orders locales by the name the IDE shows.
package com.installshield.util.sort;

import com.installshield.util.LocaleUtils;

import java.util.Locale;

public class LocaleCompare implements Compare {

    /** By display name, ignoring case. */
    public int compare(Object a, Object b) {
        return LocaleUtils.getLocaleDisplayName((Locale) a).compareToIgnoreCase(LocaleUtils.getLocaleDisplayName((Locale) b));
    }
}
