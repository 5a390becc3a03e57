// Stand-in for the InstallShield MultiPlatform (ISMP) host: what the runner calls on a panel's UI class (<panel class>SwingImpl / AWTImpl).
package com.installshield.wizard;

import java.awt.Container;

public abstract class WizardPanelImpl {
    private Wizard wizard;
    private WizardPanel panel;

    void setup(Wizard wizard, WizardPanel panel) {
        this.wizard = wizard;
        this.panel = panel;
    }

    public void initialize(WizardBeanEvent event) {
    }

    /** "title" shows the panel's new title. */
    public void propertyChanged(String propertyName) {
        if ("title".equals(propertyName) && wizard.getUI() != null) {
            wizard.getUI().setPanelTitle(panel.getTitle());
        }
    }

    public abstract Container getContentPane();

    public Wizard getWizard() {
        return wizard;
    }

    public WizardPanel getPanel() {
        return panel;
    }
}
