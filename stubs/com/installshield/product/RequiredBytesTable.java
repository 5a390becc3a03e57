// Stand-in for the InstallShield MultiPlatform (ISMP) host: disk space a product action needs, per folder.
package com.installshield.product;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequiredBytesTable {
    private final Map<String, Long> bytes = new LinkedHashMap<String, Long>();

    public void addBytes(String directory, long count) {
        Long old = bytes.get(directory);
        bytes.put(directory, Long.valueOf((old == null ? 0 : old.longValue()) + count));
    }
}
