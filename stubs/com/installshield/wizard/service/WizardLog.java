// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard log settings (system properties ismp.log.output, ismp.log.stackTraces).
package com.installshield.wizard.service;

public class WizardLog {
    /** System property ismp.log.output, default true. */
    public boolean isLogOutputEnabled() {
        return !"false".equalsIgnoreCase(System.getProperty("ismp.log.output", "true"));
    }

    /** System property ismp.log.stackTraces, default true. */
    public boolean getLogExceptionStackTraces() {
        return !"false".equalsIgnoreCase(System.getProperty("ismp.log.stackTraces", "true"));
    }
}
