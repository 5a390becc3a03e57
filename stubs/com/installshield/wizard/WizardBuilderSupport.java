// Stand-in for the InstallShield MultiPlatform (ISMP) host: what a wizard bean gets while the setup is built.
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.service.ServiceBuilderSupport;

public interface WizardBuilderSupport extends ArchiveBuilderSupport, ServiceBuilderSupport {
}
