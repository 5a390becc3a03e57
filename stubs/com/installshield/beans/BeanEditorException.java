// Stand-in for the InstallShield MultiPlatform (ISMP) host: failure reading or writing a bean property in the IDE.
package com.installshield.beans;

public class BeanEditorException extends Exception {

    public BeanEditorException(String message, Throwable cause) {
        super(message, cause);
    }
}
