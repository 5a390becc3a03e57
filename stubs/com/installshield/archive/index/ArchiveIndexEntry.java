// Stand-in for the InstallShield MultiPlatform (ISMP) host: one entry of the setup archive's index.
package com.installshield.archive.index;

public class ArchiveIndexEntry {
    public String name;
    public long size;
    /** The folder the entry's file was copied to; null for an entry held in the archive. */
    public String externalLocation;
    byte[] data;
}
