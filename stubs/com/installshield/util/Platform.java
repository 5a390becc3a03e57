// Stand-in for the InstallShield MultiPlatform (ISMP) host: a target platform (name, version, arch, display names, extended info).
package com.installshield.util;

import java.util.Properties;

/**
 * A platform a setup can target. name, version and arch follow the Java system properties
 * os.name, os.version and os.arch of the target; "." stands for "any", and is what an empty
 * value becomes. The display name is what the IDE shows; the parent display name names the
 * platform this one refines (null or "" for a top-level platform). Extended info is a set of
 * free name/value pairs carried with the platform.
 */
public class Platform {

    public static final String ANY = ".";

    private static PlatformFactory factory = new PlatformFactory();

    private final String name;
    private final String version;
    private final String arch;
    private final String displayName;
    private final String parentDisplayName;
    private Properties extendedInfo = new Properties();

    public Platform(String name, String version, String arch, String displayName, String parentDisplayName) {
        this.name = orAny(name);
        this.version = orAny(version);
        this.arch = orAny(arch);
        this.displayName = displayName;
        this.parentDisplayName = parentDisplayName;
    }

    private static String orAny(String s) {
        s = s.trim();
        return s.length() == 0 ? ANY : s;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getArch() {
        return arch;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParentDisplayName() {
        return parentDisplayName;
    }

    /** A copy of the extended info: changing it does not change this platform. */
    public Properties getExtendedInfoAsProperties() {
        return copy(extendedInfo);
    }

    /** Replaces the extended info with a copy of the given pairs. */
    public void setExtendedInfoAsProperties(Properties properties) {
        extendedInfo = copy(properties);
    }

    private static Properties copy(Properties p) {
        Properties result = new Properties();
        result.putAll(p);
        return result;
    }

    /** The factory of the predefined platforms the IDE offers. */
    public static PlatformFactory getPlatformFactory() {
        return factory;
    }

    public String toString() {
        if (displayName.length() > 0) {
            return displayName;
        }
        return name + " " + version + " " + arch;
    }
}
