// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard log settings (the stand-in always logs, stack traces included).
package com.installshield.wizard.service;

public class WizardLog {
    public boolean isLogOutputEnabled() {
        return true;
    }

    public boolean getLogExceptionStackTraces() {
        return true;
    }
}
