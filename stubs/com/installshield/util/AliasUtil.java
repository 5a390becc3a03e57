// Stand-in for the InstallShield MultiPlatform (ISMP) host: reads the alias name out of a "$A(NAME)..." path.
package com.installshield.util;

public class AliasUtil {

    /**
     * The alias name of a path that starts with "$A(NAME)", e.g. "IS_HOME" for
     * "$A(IS_HOME)/images"; null when the path does not start with an alias reference.
     */
    public static String getAliasNameFromPath(String path) {
        int end = path.indexOf(')');
        return path.startsWith("$A(") && end > 3 ? path.substring(3, end) : null;
    }
}
