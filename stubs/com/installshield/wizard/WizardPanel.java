// Stand-in for the InstallShield MultiPlatform (ISMP) host: a wizard bean the user sees, shown through its UI class.
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private String title = "";
    private WizardPanelImpl impl;
    private String implKind;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        propertyChanged("title");
    }

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    public boolean entered(WizardBeanEvent event) {
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    public void exited(WizardBeanEvent event) {
    }

    /** Tells the panel's UI class. */
    protected void propertyChanged(String propertyName) {
        if (impl != null) {
            impl.propertyChanged(propertyName);
        }
    }

    WizardPanelImpl getImpl(String kind) {
        return kind.equals(implKind) ? impl : null;
    }

    void setImpl(String kind, WizardPanelImpl impl) {
        this.implKind = kind;
        this.impl = impl;
    }
}
