// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard step that installs the product tree.
package com.installshield.product;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class InstallProductAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
        new ProductInstaller(getWizard()).install();
    }
}
