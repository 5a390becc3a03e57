// Stand-in for the InstallShield MultiPlatform (ISMP) host: facts about the operating system ("systemUtilService").
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public interface SystemUtilService {
    /** os.name, os.version, os.arch. */
    Properties getOSProperties() throws ServiceException;

    /** "linuxppk", "win32ppk", else os.name in lower case. */
    String getPlatformId() throws ServiceException;
}
