// Stand-in for the InstallShield MultiPlatform (ISMP) host: disk space a product action needs, per folder.
package com.installshield.product;

public class RequiredBytesTable {

    /** The stand-in does not check disk space, so the bytes are not kept. */
    public void addBytes(String directory, long count) {
    }
}
