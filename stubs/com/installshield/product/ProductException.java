// Stand-in for the InstallShield MultiPlatform (ISMP) host: a product action that failed.
package com.installshield.product;

public class ProductException extends Exception {
    private final int code;
    private final String type;

    public ProductException(int code, String type, String message) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public ProductException(int code, String message) {
        this(code, "err", message);
    }

    public ProductException(Exception cause) {
        super(cause.getMessage(), cause);
        this.code = 0;
        this.type = "err";
    }

    /** The event type ("err", "wrn", ...). */
    public String getType() {
        return type;
    }

    public String toString() {
        return getClass().getName() + " (" + code + "): " + getMessage();
    }
}
