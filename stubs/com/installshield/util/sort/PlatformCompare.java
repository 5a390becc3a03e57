// Stand-in for the InstallShield MultiPlatform (ISMP) host: orders platforms by the name the IDE shows.
package com.installshield.util.sort;

import com.installshield.util.Platform;

public class PlatformCompare implements Compare {

    /** By display name, ignoring case, then by name, version and arch; nulls first. */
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
        Platform pa = (Platform) a;
        Platform pb = (Platform) b;
        int c = pa.getDisplayName().compareToIgnoreCase(pb.getDisplayName());
        if (c == 0) {
            c = pa.getName().compareTo(pb.getName());
        }
        if (c == 0) {
            c = pa.getVersion().compareTo(pb.getVersion());
        }
        if (c == 0) {
            c = pa.getArch().compareTo(pb.getArch());
        }
        return c;
    }
}
