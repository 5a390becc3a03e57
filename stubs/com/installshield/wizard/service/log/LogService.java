// Stand-in for the InstallShield MultiPlatform (ISMP) host: access to the wizard's log files ("logService").
package com.installshield.wizard.service.log;

import com.installshield.wizard.service.ServiceException;

public interface LogService {
    /** Path of the log file every logged event of this run goes to. */
    String getLogOutput() throws ServiceException;

    void copyLogOutput(String target, boolean overwrite) throws ServiceException;

    /** Path of the optional log file (errors and warnings of this run). */
    String getOptionalLogOutput() throws ServiceException;

    void copyOptionalLogOutput(String target, boolean overwrite) throws ServiceException;
}
