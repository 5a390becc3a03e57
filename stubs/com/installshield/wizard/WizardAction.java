// Stand-in for the InstallShield MultiPlatform (ISMP) host: a wizard bean that does work when the wizard reaches it.
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
}
