// Stand-in for the InstallShield MultiPlatform (ISMP) host: the log service, copying the wizard's log files from the state folder.
package com.installshield.wizard.service.log;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.LocalFileService;

import java.io.File;

public class FileLogService implements LogService {
    private final Wizard wizard;

    public FileLogService(Wizard wizard) {
        this.wizard = wizard;
    }

    public String getLogOutput() throws ServiceException {
        return wizard.getLogFile().getAbsolutePath();
    }

    public void copyLogOutput(String target, boolean overwrite) throws ServiceException {
        copy(wizard.getLogFile(), target, overwrite);
    }

    public String getOptionalLogOutput() throws ServiceException {
        return wizard.getOptionalLogFile().getAbsolutePath();
    }

    public void copyOptionalLogOutput(String target, boolean overwrite) throws ServiceException {
        copy(wizard.getOptionalLogFile(), target, overwrite);
    }

    private void copy(File log, String target, boolean overwrite) throws ServiceException {
        if (target == null || target.length() == 0) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "No target given for " + log.getName());
        }
        if (new File(target).exists() && !overwrite) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Log target exists: " + target);
        }
        new LocalFileService().copyFile(log.getAbsolutePath(), target, true);
    }
}
