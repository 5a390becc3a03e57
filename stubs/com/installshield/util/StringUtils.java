// Stand-in for the InstallShield MultiPlatform (ISMP) host: string helpers (literal replace-all).
package com.installshield.util;

public class StringUtils {

    /** Replaces every occurrence of find in source with replacement (literal text, no patterns). */
    public static String replace(String source, String find, String replacement) {
        return source.replace(find, replacement);
    }
}
