// Stand-in for the InstallShield MultiPlatform (ISMP) host: what the runner calls on a panel's UI class (<panel class>SwingImpl / AWTImpl).
package com.installshield.wizard;

import java.awt.Container;

public interface WizardPanelImpl {
    void setup(Wizard wizard, WizardPanel panel);

    void initialize(WizardBeanEvent event);

    void propertyChanged(String propertyName);

    Container getContentPane();
}
