// Stand-in for the InstallShield MultiPlatform (ISMP) host: one entry of the setup archive's index.
package com.installshield.archive.index;

public class ArchiveIndexEntry {
    public int index;
    public String name;
    public long size;
    /** The folder the entry's file was copied to; null for an entry held in the archive. */
    public String externalLocation;
    public int entryType;
    public long lastModified;
    byte[] data;

    public String toString() {
        return index + ": " + name + " (" + size + " bytes" + (externalLocation == null ? "" : ", in " + externalLocation)
                + ")";
    }
}
