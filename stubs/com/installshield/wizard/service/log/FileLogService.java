// Stand-in for the InstallShield MultiPlatform (ISMP) host: the log service, copying the wizard's log files from the state folder.
package com.installshield.wizard.service.log;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.LocalFileService;

public class FileLogService implements LogService {
    private final Wizard wizard;

    public FileLogService(Wizard wizard) {
        this.wizard = wizard;
    }

    public String getLogOutput() throws ServiceException {
        return wizard.getLogFile().getAbsolutePath();
    }

    public void copyLogOutput(String target, boolean overwrite) throws ServiceException {
        new LocalFileService().copyFile(getLogOutput(), target, overwrite);
    }

    public String getOptionalLogOutput() throws ServiceException {
        return wizard.getOptionalLogFile().getAbsolutePath();
    }

    public void copyOptionalLogOutput(String target, boolean overwrite) throws ServiceException {
        new LocalFileService().copyFile(getOptionalLogOutput(), target, overwrite);
    }
}
