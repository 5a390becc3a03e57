// Stand-in for the InstallShield MultiPlatform (ISMP) host: an ordering used by SortUtils.qsort.
package com.installshield.util.sort;

public interface Compare {

    /** Negative, zero or positive as a sorts before, with or after b. */
    int compare(Object a, Object b);
}
