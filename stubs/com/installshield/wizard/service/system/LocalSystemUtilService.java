// Stand-in for the InstallShield MultiPlatform (ISMP) host: the system utility service, from the Java system properties.
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public class LocalSystemUtilService implements SystemUtilService {
    public Properties getOSProperties() throws ServiceException {
        Properties p = new Properties();
        p.setProperty("os.name", System.getProperty("os.name", ""));
        p.setProperty("os.version", System.getProperty("os.version", ""));
        p.setProperty("os.arch", System.getProperty("os.arch", ""));
        return p;
    }

    public String getPlatformId() throws ServiceException {
        String os = System.getProperty("os.name", "");
        if (os.startsWith("Linux")) {
            return "linuxppk";
        }
        if (os.startsWith("Windows")) {
            return "win32ppk";
        }
        return os.toLowerCase();
    }
}
