// Stand-in for the InstallShield MultiPlatform (ISMP) host: a service call that failed, with an error code and data.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public static final int UNKNOWN = 0;
    public static final int SERVICE_NOT_FOUND = 100;
    public static final int OPERATION_FAILED = 200;

    private final int errorCode;

    public ServiceException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public ServiceException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ServiceException(String message) {
        this(UNKNOWN, message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The detail of the failure: the cause when there is one, else the message. */
    public Object getData() {
        return getCause() != null ? getCause() : getMessage();
    }

    public String toString() {
        return getClass().getName() + " (" + errorCode + "): " + getMessage();
    }
}
