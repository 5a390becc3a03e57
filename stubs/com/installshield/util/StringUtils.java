// Stand-in for the InstallShield MultiPlatform (ISMP) host: string helpers (literal replace-all).
package com.installshield.util;

public class StringUtils {

    /**
     * Replaces every occurrence of find in source with replacement (literal text, no patterns).
     * A null source gives null; a null or empty find leaves source as it is.
     */
    public static String replace(String source, String find, String replacement) {
        if (source == null || find == null || find.length() == 0) {
            return source;
        }
        if (replacement == null) {
            replacement = "";
        }
        StringBuilder sb = new StringBuilder(source.length());
        int from = 0;
        int at;
        while ((at = source.indexOf(find, from)) >= 0) {
            sb.append(source, from, at).append(replacement);
            from = at + find.length();
        }
        sb.append(source, from, source.length());
        return sb.toString();
    }
}
