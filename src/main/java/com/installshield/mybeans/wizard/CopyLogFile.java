/*
 * Wizard action that copies the wizard's main log output and its optional log output to resolved
 * target paths. Each copy has its own flag, both true by default, and runs through the log service
 * fetched by name in execute. A ServiceException from either step is logged as an error and ends
 * execute, so a failure on the main log skips the optional copy. Build requires both target names
 * whatever the flags are set to.
 */
package com.installshield.mybeans.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.log.LogService;

public class CopyLogFile extends com.installshield.wizard.WizardAction {

private boolean copyLogFile = true;
public boolean getCopyLogFile(){
    return this.copyLogFile;
}
public void setCopyLogFile(boolean property){
    this.copyLogFile = property;
}

private boolean copyOptionalLogFile = true;
public boolean getCopyOptionalLogFile(){
    return this.copyOptionalLogFile;
}
public void setCopyOptionalLogFile(boolean property){
    this.copyOptionalLogFile = property;
}

private String targetLogFile = null;
public String getTargetLogFile(){
    return this.targetLogFile;
}
public void setTargetLogFile(String property){
    this.targetLogFile = property;
}

private String targetOptionalLogFile = null;
public String getOptionalTargetLogFile(){
    return this.targetOptionalLogFile;
}
public void setOptionalTargetLogFile(String property){
    this.targetOptionalLogFile = property;
}

public void execute(WizardBeanEvent evt) {

    LogService logService = null;

    try {
        logService = (LogService) getService("logService");
        if(getCopyLogFile()){
            // The source name is read only for the debug message; the log service copies from its
            // own current output.
            String srcName = logService.getLogOutput();
            String dstName = resolveString(getTargetLogFile());
            log(new StringBuffer().append("coping ").append(srcName).append(" log file to  ").append(dstName).toString());
            logService.copyLogOutput(dstName, true);
        }
        if(getCopyOptionalLogFile()){
           String srcName = logService.getOptionalLogOutput();
           String dstName = resolveString(getOptionalTargetLogFile());
           log(new StringBuffer().append("coping '").append(srcName).append("' log file to '").append(dstName).append("'").toString());
           logService.copyOptionalLogOutput(dstName, true);
        }
    }catch(ServiceException se) {
            // Errors are logged through the services and not rethrown, so execute returns normally
            // after a failed copy.
            getServices().logEvent(this, "err", se);
    }
}

public void build(WizardBuilderSupport support) {
    if(targetLogFile == null || targetLogFile.equals("")){
        support.logEvent(this, "err", "Target Log File must be specified");
        support.setBuildCanceled(true);
    }

    if (targetOptionalLogFile == null || targetOptionalLogFile.equals("")){
        support.logEvent(this, "err", "Target Optional Log File must be specified");
        support.setBuildCanceled(true);
    }
}

private void log(String mess){
    logEvent(this, "dbg", mess);
}
}
