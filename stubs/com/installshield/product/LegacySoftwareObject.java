// Stand-in for the InstallShield MultiPlatform (ISMP) host: a product found in the legacy (VPD) registry.
package com.installshield.product;

public class LegacySoftwareObject implements SoftwareObject {
    private final SoftwareObjectKey key;
    private final String installLocation;

    public LegacySoftwareObject(SoftwareObjectKey key, String installLocation) {
        this.key = key;
        this.installLocation = installLocation;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public String getInstallLocation() {
        return installLocation;
    }
}
