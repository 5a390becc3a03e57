// Stand-in for the InstallShield MultiPlatform (ISMP) host: what a product bean gets while the setup is built.
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.service.ServiceBuilderSupport;

import java.io.IOException;

public interface ProductBuilderSupport extends ArchiveBuilderSupport, ServiceBuilderSupport {
    /** The uninstaller will not get this resource. */
    void excludeUninstallerResource(String resourceName) throws IOException;
}
