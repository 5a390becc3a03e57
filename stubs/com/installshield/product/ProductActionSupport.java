// Stand-in for the InstallShield MultiPlatform (ISMP) host: what a product action gets while it installs or uninstalls.
package com.installshield.product;

import java.io.IOException;

public interface ProductActionSupport {
    int INSTALL = 1;
    int UNINSTALL = 2;
    int REPLACE = 3;

    /** INSTALL, UNINSTALL or REPLACE. */
    int getOperationState();

    /** The file is kept (read when the install step ends) for the uninstall, as resource resourceName. */
    void putUninstallerResource(String sourceFile, String resourceName) throws IOException;

    void logEvent(Object source, String type, Object message);
}
