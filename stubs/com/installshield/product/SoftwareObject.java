// Stand-in for the InstallShield MultiPlatform (ISMP) host: an installed (or installable) piece of software with a key and a location.
package com.installshield.product;

public interface SoftwareObject {
    SoftwareObjectKey getKey();

    String getInstallLocation();
}
