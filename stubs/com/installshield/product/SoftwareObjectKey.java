// Stand-in for the InstallShield MultiPlatform (ISMP) host: what identifies a software object: UID and version.
package com.installshield.product;

public class SoftwareObjectKey {
    private String UID = "";
    private SoftwareVersion version = new SoftwareVersion();

    public SoftwareObjectKey() {
    }

    public SoftwareObjectKey(String uid, SoftwareVersion version) {
        this.UID = uid;
        this.version = version;
    }

    public String getUID() {
        return UID;
    }

    public SoftwareVersion getVersion() {
        return version;
    }
}
