// Stand-in for the InstallShield MultiPlatform (ISMP) host: the AWT UI of a wizard panel (base of <panel class>AWTImpl).
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;

public class DefaultAWTWizardPanelImpl extends WizardPanelImpl {
    private final Panel content = new Panel(new BorderLayout());

    public Container getContentPane() {
        return content;
    }
}
