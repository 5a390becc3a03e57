/*
 * Product action that copies one file during install, and during reinstall when enabled, and can
 * delete the target on uninstall. Install and replace both go through cpFile, which resolves the
 * source and target strings, logs the copy and hands it to the file service with the overwrite
 * flag. Uninstall deletes the resolved target path exactly as given; it is not joined to the
 * install location. Build rejects an empty source or target and declares the file service that
 * cpFile and uninstall fetch by name at run time.
 */
package com.installshield.mybeans.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class CopyFile extends com.installshield.product.ProductAction {

private String source = null;
public String getSource(){
    return this.source;
}
public void setSource(String property){
    this.source = property;
}

private String target = null;
public String getTarget(){
    return this.target;
}
public void setTarget(String property){
    this.target = property;
}

/**
 * Forwarded to the file service copy call, and also adds "and overwrite" to the debug message.
 */
private boolean overwrite = false;
public boolean getOverwrite(){
    return this.overwrite;
}
public void setOverwrite(boolean property){
    this.overwrite = property;
}

/**
 * Read only by replace; when false a reinstall copies nothing.
 */
private boolean enableOnReinstalls = false;
public boolean getEnableOnReinstalls(){
    return this.enableOnReinstalls;
}
public void setEnableOnReinstalls(boolean property){
    this.enableOnReinstalls = property;
}

/**
 * When false, uninstall leaves the target file in place.
 */
private boolean removeOnUninstall = false;
public boolean getRemoveOnUninstall(){
    return this.removeOnUninstall;
}
public void setRemoveOnUninstall(boolean property){
    this.removeOnUninstall = property;
}

/**
 * Performs the success flow for the <code>CopyFile</code> product action.
 *
 * @param support references to the current install for this action
 */
public void install(ProductActionSupport support) throws ProductException {
    try {
        cpFile();
    } catch(ServiceException se){
        // Service failures are rethrown as ProductException code 601 carrying the service
        // exception's text.
        throw new ProductException(601,"err", se.toString());
    }
}

/**
 * The old action passed in is never examined; only this action's reinstall flag decides whether
 * the copy runs again.
 */
public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
    try {
        if(getEnableOnReinstalls()) cpFile();
    } catch(ServiceException se){
        throw new ProductException(601,"err", se.toString());
    }
}

public void uninstall(ProductActionSupport support) throws ProductException {
    String fileName = null;
    String dirName = null;
    FileService fs = null;
    try {
        if(getRemoveOnUninstall()){
            fs = (FileService) getService("fileService");
            dirName = getParentComponent().getAbsoluteInstallLocation();
            fileName = resolveString(getTarget());
            fs.deleteFile(fileName);

            log(new StringBuffer().append(fileName).append(" file deleted").toString());
        }

    } catch (ServiceException se) {
        // Any ServiceException in this block, including a failed delete, is only logged at debug
        // level, so uninstall returns normally; fileName is still null in the message if the
        // failure came before the target was resolved.
        log(new StringBuffer().append(fileName).append(" file already deleted").toString());
    } catch(Exception e){
        // Any other exception is wrapped as ProductException 601 and propagates.
        throw new ProductException(601,"err", e.toString());
    }
}

public void build(ProductBuilderSupport support) {
    // Both checks run before returning, so one build reports an empty source and an empty target
    // together; the file service is declared even when the build is cancelled.
    if(source == null || source.equals("")){
        support.logEvent(this, "err", "Source field can not be null");
        support.setBuildCanceled(true);
    }
    if(target == null || target.equals("")){
        support.logEvent(this, "err", "Target field can not be null");
        support.setBuildCanceled(true);
    }
    support.putRequiredService("fileService");
}

private void cpFile() throws ServiceException{
    String logMess = null;
    FileService fs = (FileService) getService("fileService");
    // Source and target are resolved at run time, so they may hold variables whose values are only
    // known during the wizard.
    String fromName = resolveString(getSource());
    String toName = resolveString(getTarget());
    boolean overwrite = getOverwrite();

    logMess = "coping ";
    if(overwrite) logMess += " and overwrite ";

    // The message is logged before the copy, so it appears even when the copy throws.
    log(new StringBuffer().append(logMess).append("'").append(fromName).append("' to '").append(toName).append("'").toString());
    fs.copyFile(fromName, toName, overwrite);
}

private void log(String mess){
    logEvent(this, "dbg", mess);
}

}
