// Stand-in for the InstallShield MultiPlatform (ISMP) host: what the running wizard offers its beans.
package com.installshield.wizard.service;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.database.runtime.ISDatabase;

import java.io.IOException;

public interface WizardServices {
    /** Resolves $V(..), $P(..), $N(..), $E(..), $D(..), $A(..) and $$. */
    String resolveString(String value);

    /** A service by name: fileService, registryService, legacyregistryService, productService, logService, systemUtilService, win32RegistryService. */
    Object getService(String serviceName) throws ServiceException;

    ISDatabase getISDatabase() throws ServiceException;

    void logEvent(Object source, String type, Object message);

    /** Asks the user; returns the chosen element of options itself (silent: the one equal to defaultOption). */
    Object getUserInput(String title, String message, String[] options, String defaultOption);

    ArchiveIndexAccessor getArchiveIndexAccessor() throws IOException, ServiceException;

    /** A wizard value (-G name=value, WizardBean.setValue). */
    Object getValue(String name);
}
