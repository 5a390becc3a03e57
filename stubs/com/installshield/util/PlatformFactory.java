// Stand-in for the InstallShield MultiPlatform (ISMP) host: the list of predefined target platforms.
package com.installshield.util;

import java.util.Properties;

public class PlatformFactory {

    // name, version, arch, display name, parent display name, family
    private static final String[][] PREDEFINED = {
        { "Windows", ".", "x86", "Windows", null, "windows" },
        { "Windows 2000", "5.0", "x86", "Windows 2000", "Windows", "windows" },
        { "Windows XP", "5.1", "x86", "Windows XP", "Windows", "windows" },
        { "Windows 2003", "5.2", "x86", "Windows Server 2003", "Windows", "windows" },
        { "Linux", ".", "i386", "Linux", null, "unix" },
        { "Linux", ".", "s390", "Linux for zSeries", "Linux", "unix" },
        { "Linux", ".", "ppc", "Linux for POWER", "Linux", "unix" },
        { "AIX", ".", "ppc", "AIX", null, "unix" },
        { "AIX", "5.1", "ppc", "AIX 5.1", "AIX", "unix" },
        { "AIX", "5.2", "ppc", "AIX 5.2", "AIX", "unix" },
        { "AIX", "5.3", "ppc", "AIX 5.3", "AIX", "unix" },
        { "SunOS", ".", "sparc", "Solaris", null, "unix" },
        { "SunOS", "5.8", "sparc", "Solaris 8", "Solaris", "unix" },
        { "SunOS", "5.9", "sparc", "Solaris 9", "Solaris", "unix" },
        { "SunOS", "5.10", "sparc", "Solaris 10", "Solaris", "unix" },
        { "HP-UX", ".", "PA_RISC", "HP-UX", null, "unix" },
        { "HP-UX", "B.11.11", "PA_RISC", "HP-UX 11i", "HP-UX", "unix" },
        { "OS/2", ".", "x86", "OS/2", null, "os2" },
    };

    /**
     * A new array of the platforms the IDE offers for selection, each with extended info
     * "family" (windows, unix or os2) and "file.separator". The caller may sort or change it.
     */
    public Platform[] createPredefinedPlatforms() {
        Platform[] result = new Platform[PREDEFINED.length];
        for (int i = 0; i < PREDEFINED.length; i++) {
            String[] d = PREDEFINED[i];
            Platform p = new Platform(d[0], d[1], d[2], d[3], d[4]);
            Properties info = new Properties();
            info.setProperty("family", d[5]);
            info.setProperty("file.separator", "unix".equals(d[5]) ? "/" : "\\");
            p.setExtendedInfoAsProperties(info);
            result[i] = p;
        }
        return result;
    }
}
