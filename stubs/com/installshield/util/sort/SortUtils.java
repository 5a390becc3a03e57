// Stand-in for the InstallShield MultiPlatform (ISMP) host: in-place array sort (hands on to Arrays.sort).
package com.installshield.util.sort;

import java.util.Arrays;

public class SortUtils {

    /** Sorts items in place by the given order (stable). */
    public static void qsort(Object[] items, final Compare comparator) {
        Arrays.sort(items, comparator::compare);
    }
}
