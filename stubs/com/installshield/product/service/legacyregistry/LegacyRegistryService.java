// Stand-in for the InstallShield MultiPlatform (ISMP) host: the legacy (VPD) registry of products installed by older installers ("legacyregistryService").
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.wizard.service.ServiceException;

public interface LegacyRegistryService {
    /** The installed product with that name and the highest version, or null. */
    LegacySoftwareObject getNewestSoftwareObject(String productName) throws ServiceException;

    /** Path of the VPD file (it may not exist). */
    String getVPDFileName() throws ServiceException;
}
