// Stand-in for the InstallShield MultiPlatform (ISMP) host: orders platforms by the name the IDE shows.
package com.installshield.util.sort;

import com.installshield.util.Platform;

public class PlatformCompare implements Compare {

    /** By display name, ignoring case. */
    public int compare(Object a, Object b) {
        return ((Platform) a).getDisplayName().compareToIgnoreCase(((Platform) b).getDisplayName());
    }
}
