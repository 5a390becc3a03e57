// Stand-in for the InstallShield MultiPlatform (ISMP) host: the Swing UI of a wizard panel (base of <panel class>SwingImpl).
package com.installshield.wizard.swing;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl implements WizardPanelImpl {
    private Wizard wizard;
    private WizardPanel panel;
    private final JPanel content = new JPanel(new BorderLayout());

    public void setup(Wizard wizard, WizardPanel panel) {
        this.wizard = wizard;
        this.panel = panel;
    }

    public void initialize(WizardBeanEvent event) {
    }

    public Container getContentPane() {
        return content;
    }

    /** "title" shows the panel's new title. */
    public void propertyChanged(String propertyName) {
        if ("title".equals(propertyName) && wizard != null && wizard.getUI() != null) {
            wizard.getUI().setPanelTitle(panel.getTitle());
        }
    }

    public Wizard getWizard() {
        return wizard;
    }

    public WizardPanel getPanel() {
        return panel;
    }
}
