/*
 * Wizard action that fills one wizard variable with an install path, choosing between an existing
 * installation's location and a configured default. Execute builds a product UID from the
 * configured bean id, asks the registry service for the newest installed software object with that
 * UID, and treats a hit as update mode. The chosen value is written to the IS database under the
 * variable name and then read back for the debug log. Build requires the path value, the variable
 * name and the bean id.
 */
package com.installshield.mybeans.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;

public class SetMBFEInstallLocationVariable extends com.installshield.wizard.WizardAction {

private String alreadyInstallBeanId = null;
public String getAlreadyInstallBeanId(){
    return this.alreadyInstallBeanId;
}
public void setAlreadyInstallBeanId(String property){
    this.alreadyInstallBeanId = property;
}

private String installPathValue = null;
public String getInstallPathValue(){
    return this.installPathValue;
}
public void setInstallPathValue(String property){
    this.installPathValue = property;
}

private String variableName = null;
public String getVariableName(){
    return this.variableName;
}
public void setVariableName(String property){
    this.variableName = property;
}

/**
 * Number of parent levels to climb from an existing install location; zero or a negative value
 * leaves the location unchanged.
 */
private int numUpDirectory = 0;
public int getNumUpDirectory(){
    return this.numUpDirectory;
}
public void setNumUpDirectory(int property){
    this.numUpDirectory = property;
}

/**
* Sets the install location variable. If the product is already installed, the
* existing install location (moved up <code>numUpDirectory</code> levels) is used,
* otherwise the configured install path value. In silent mode the variable is only
* set for an update.
*
* @param evt the wizard bean event for this execution.
*/
public void execute(WizardBeanEvent evt) {
    String variableValue = null;
    String updateMode = null;
    SoftwareObject softwareObject = null;
    RegistryService registryService = null;
    boolean non_gui = false;
    boolean isUpdateMode = false;

    try {
        // An interface name of "none" marks a run with no user interface.
        if(getWizard().getInterfaceName().equals("none")) non_gui = true;

        registryService = (RegistryService) getService("registryService");
        // The UID comes from resolving $P(<beanId>.key.UID); for bean id app that is
        // $P(app.key.UID).
        String uid = resolveString(new StringBuffer().append("$P(").append(getAlreadyInstallBeanId()).append(".key.UID)").toString());
        softwareObject = registryService.getNewestSoftwareObject(uid);

        // A null result means no registered installation, so the configured path is used.
        if(softwareObject != null) isUpdateMode = true;

        if(isUpdateMode) {
                 updateMode = "(Update Mode): ";
                 variableValue = softwareObject.getInstallLocation();
                 for(int i=0; i < getNumUpDirectory(); i++){
                     // Each pass appends /.. and resolves the result through $N(...), moving up
                     // one level; with location /a/b/c and a count of 2 the value goes up twice,
                     // ending at /a.
                     variableValue = resolveString(new StringBuffer().append("$N(").append(variableValue).append("/..)").toString());
                 }
        }else{
                 updateMode = "(New Install Mode): ";
                 variableValue = resolveString(getInstallPathValue());
        }

        if(non_gui){
            // With no interface and no existing installation the variable is not written, so any
            // value it already held stays.
            if(isUpdateMode){
                getServices().getISDatabase().setVariableValue(getVariableName(), variableValue);
            }
        }else{
                 getServices().getISDatabase().setVariableValue(getVariableName(), variableValue);
        }
        // The logged path is read back from the database rather than taken from variableValue, so
        // in the case above it shows the older value.
        log(new StringBuffer().append(updateMode).append(getVariableName()).append(" install path ='").append(getServices().getISDatabase().getVariableValue(getVariableName())).append("'").toString());

    } catch(ServiceException se) {
          // Output here depends on the wizard log settings: nothing is written unless log output
          // and err events are both enabled, and the exception data is added only when stack
          // traces are enabled.
          WizardLog eventLog = getWizard().getWizardLog();
          if (eventLog.isLogOutputEnabled() && isEventLogged("err")) {
              logEvent(this, "err", "Error occurred getting " + "SetMBFEInstallLocationVariable.");
              if (eventLog.getLogExceptionStackTraces()) {
                  logEvent(this, "err", se.getData());
              }
          }
    }catch(Exception e){
          // Any other exception is passed whole to the services log; neither catch rethrows.
          getServices().logEvent(this, "err", e);
    }
}

public void build(com.installshield.wizard.WizardBuilderSupport support) {
    // Each missing field logs its own error, and all three are checked before the build is left
    // cancelled.
    if(installPathValue == null || installPathValue.equals("")){
        support.logEvent(this, "err", "Install Path Value must be specified");
        support.setBuildCanceled(true);
    }
    if(variableName == null || variableName.equals("")){
        support.logEvent(this, "err", "Variable name must be specified");
        support.setBuildCanceled(true);
    }
    if (alreadyInstallBeanId == null || alreadyInstallBeanId.equals("")){
        support.logEvent(this, "err", "Already Install BeanId must be specified");
        support.setBuildCanceled(true);
    }
}

private void log(String mess){
    logEvent(this, "dbg", mess);
}

}
