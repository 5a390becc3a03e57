/*
 * Wizard action that computes default opt and var directories for a product and stores them in two
 * named wizard variables. When a user interface is present, execute reads the platform id from the
 * system util service and picks a base directory and a letter case for the company name per
 * platform. It then appends the product name, passes each path through $N(...) and writes both
 * variables to the IS database. Build checks the variable names and the name fields and declares
 * the system util service.
 */
package com.installshield.mybeans.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.system.SystemUtilService;

public class SetMBFEPlatformDefaultDirectory extends com.installshield.wizard.WizardAction {

private String optVariableName = null;
public String getOptVariableName(){
    return this.optVariableName;
}
public void setOptVariableName(String property){
    this.optVariableName = property;
}

private String varVariableName = null;
public String getVarVariableName(){
    return this.varVariableName;
}
public void setVarVariableName(String property){
    this.varVariableName = property;
}

private String productName = null;
public String getProductName(){
    return this.productName;
}
public void setProductName(String property){
    this.productName = property;
}

private String companyName = null;
public String getCompanyName(){
    return this.companyName;
}
public void setCompanyName(String property){
    this.companyName = property;
}

/**
 * Resolved and used as the var base only on the win32ppk platform, although build requires it on
 * every platform.
 */
private String w32AppData = null;
public String getW32AppData(){
    return this.w32AppData;
}
public void setW32AppData(String property){
    this.w32AppData = property;
}

/**
* Sets the opt and var directory variables to the platform specific defaults
* built from the company and product names. Only done when a UI is present.
*
* @param evt the wizard bean event for this execution.
*/
public void execute(WizardBeanEvent evt) {

    SystemUtilService service = null;
    String tmpVarDir = "";
    String tmpOptDir = "";
    String installDir = null;
    String platformId = null;
    String varDir = null;
    String optDir = null;

    try{
        service = (SystemUtilService) getService("systemUtilService");

        if(getWizard().getUI() != null){

            // Called before the platform id is read; any return value is not used.
            service.getOSProperties();

            platformId = service.getPlatformId();
            // On every platform the opt directory starts from the resolved $D(install) directory.
            installDir = getServices().resolveString("$D(install)");

            // The platform id must equal win32ppk exactly; Linux ids match by prefix, and every
            // other id takes the last branch.
            if( platformId.equals("win32ppk")){
                // On win32ppk the company name is uppercased and the var directory sits under the
                // resolved w32AppData value.
                optDir = new StringBuffer().append(installDir).append("/").append(getServices().resolveString(companyName).toUpperCase()).toString();
                varDir = new StringBuffer().append(getServices().resolveString(w32AppData)).append("/").append(getServices().resolveString(companyName).toUpperCase()).toString();
            } else if( platformId.startsWith("linux")){
                // On Linux the company name is lowercased; for install dir /usr/local, company
                // Demo and product Tool this gives opt /usr/local/demo/Tool and var
                // /var/demo/Tool, since the product name keeps its case.
                optDir = new StringBuffer().append(installDir).append("/").append(getServices().resolveString(companyName).toLowerCase()).toString();
                varDir = new StringBuffer().append("/var/").append(getServices().resolveString(companyName).toLowerCase()).toString();
            } else {
                // Other platforms keep the /var/ base but uppercase the company name, giving
                // /var/DEMO/Tool for the same inputs.
                optDir = new StringBuffer().append(installDir).append("/").append(getServices().resolveString(companyName).toUpperCase()).toString();
                varDir = new StringBuffer().append("/var/").append(getServices().resolveString(companyName).toUpperCase()).toString();
            }
            tmpOptDir = new StringBuffer().append(optDir).append("/").append(getServices().resolveString(productName)).toString();
            tmpVarDir = new StringBuffer().append(varDir).append("/").append(getServices().resolveString(productName)).toString();

            // The joined path is passed through the $N(...) resolver before it is stored.
            tmpOptDir = getServices().resolveString(new StringBuffer().append("$N(").append(tmpOptDir).append(")").toString());
            tmpVarDir = getServices().resolveString(new StringBuffer().append("$N(").append(tmpVarDir).append(")").toString());

            // Both variables are written only after both paths are built, so a failure while
            // building leaves both unchanged.
            getServices().getISDatabase().setVariableValue(getOptVariableName(), tmpOptDir);
            getServices().getISDatabase().setVariableValue(getVarVariableName(), tmpVarDir);
        }

    } catch(ServiceException se) {
        // Written only when log output and err events are enabled, with the exception data added
        // only when stack traces are enabled; the exception is never rethrown.
        WizardLog eventLog = getWizard().getWizardLog();
            if (eventLog.isLogOutputEnabled() && isEventLogged("err")) {
                logEvent(this, "err", "Error occurred getting " + "SetPlatformDefaultDirectory.");
                if (eventLog.getLogExceptionStackTraces()) {
                    logEvent(this, "err", se.getData());
                }
            }
    }catch(Exception e){
        getServices().logEvent(this, "err", e);
    }
}

public void build(WizardBuilderSupport support) {
    if (optVariableName == null || optVariableName.equals("")){
        support.logEvent(this, "err", "Opt Variable Name must be specified");
        support.setBuildCanceled(true);
    }
    if (varVariableName == null || varVariableName.equals("")){
        support.logEvent(this, "err", "Var Variable Name must be specified");
        support.setBuildCanceled(true);
    }
    // Product and company names are rejected only when exactly empty; a null value passes these
    // checks and reaches resolveString at run time.
    if ("".equals(productName)){
        support.logEvent(this, "err", "Product Name must be specified");
        support.setBuildCanceled(true);
    }
    if ("".equals(productName)){
        support.logEvent(this, "err", "Product Name must be specified");
        support.setBuildCanceled(true);
    }
    if ("".equals(companyName)){
        support.logEvent(this, "err", "Company Name must be specified");
        support.setBuildCanceled(true);
    }
    if (w32AppData == null || w32AppData.equals("")){
        support.logEvent(this, "err", "w32 App Data must be specified");
        support.setBuildCanceled(true);
    }

    // The service is declared whether or not the build was cancelled.
    support.putRequiredService("systemUtilService");
}

}
