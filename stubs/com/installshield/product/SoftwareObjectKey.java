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

    public void setUID(String uid) {
        this.UID = uid;
    }

    public SoftwareVersion getVersion() {
        return version;
    }

    public void setVersion(SoftwareVersion version) {
        this.version = version;
    }

    public String toString() {
        return UID + " " + version;
    }
}
