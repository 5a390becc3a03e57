// Stand-in for the InstallShield MultiPlatform (ISMP) host: a wizard failure with an error code.
package com.installshield.wizard;

public class WizardException extends Exception {
    private final int code;

    public WizardException(int code, String message) {
        super(message);
        this.code = code;
    }

    public String toString() {
        return getClass().getName() + " (" + code + "): " + getMessage();
    }
}
