// Stand-in for the InstallShield MultiPlatform (ISMP) host: a process that could not be run.
package com.installshield.util;

public class ProcessExecException extends Exception {
    public ProcessExecException(String message, Throwable cause) {
        super(message, cause);
    }
}
