// Stand-in for the InstallShield MultiPlatform (ISMP) host: the event handed to a wizard bean by the running wizard.
package com.installshield.wizard;

public class WizardBeanEvent {
    private final Wizard wizard;
    private final WizardUI ui;

    public WizardBeanEvent(Wizard wizard, WizardUI ui) {
        this.wizard = wizard;
        this.ui = ui;
    }

    public Wizard getWizard() {
        return wizard;
    }

    /** null in silent mode. */
    public WizardUI getUserInterface() {
        return ui;
    }
}
