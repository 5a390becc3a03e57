// Stand-in for the InstallShield MultiPlatform (ISMP) host: the registry of installed software objects ("registryService").
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

public interface RegistryService {
    /** Every installed software object with that UID (none: an empty array). */
    SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException;

    /** The installed one with the highest version, or null. */
    SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException;
}
