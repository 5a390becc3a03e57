// Stand-in for the InstallShield MultiPlatform (ISMP) host: the Swing UI of a wizard panel (base of <panel class>SwingImpl).
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl extends WizardPanelImpl {
    private final JPanel content = new JPanel(new BorderLayout());

    public Container getContentPane() {
        return content;
    }
}
