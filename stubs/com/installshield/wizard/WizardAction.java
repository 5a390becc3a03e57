// Stand-in for the InstallShield MultiPlatform (ISMP) host: a wizard bean that does work when the wizard reaches it.
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    public void execute(WizardBeanEvent event) {
    }

    public void build(WizardBuilderSupport support) {
    }
}
