// Stand-in for the InstallShield MultiPlatform (ISMP) host: reads the alias name out of a "$A(NAME)..." path.
package com.installshield.util;

public class AliasUtil {

    /**
     * The alias name of a path that starts with "$A(NAME)", e.g. "IS_HOME" for
     * "$A(IS_HOME)/images"; null when the path does not start with an alias reference.
     */
    public static String getAliasNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.trim();
        if (!p.startsWith("$A(")) {
            return null;
        }
        int end = p.indexOf(')', 3);
        if (end <= 3) {
            return null;
        }
        return p.substring(3, end);
    }
}
