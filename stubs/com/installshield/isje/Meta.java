// Stand-in for the InstallShield MultiPlatform (ISMP) host: facts about the running IDE edition.
package com.installshield.isje;

/**
 * The edition of the IDE. The Express edition hides advanced features such as path variables in
 * file choosers. The stand-in runs as the full edition unless the system property isje.express
 * is "true".
 */
public class Meta {

    private static Meta meta;

    private final boolean express;

    private Meta(boolean express) {
        this.express = express;
    }

    public static synchronized Meta getMeta() {
        if (meta == null) {
            meta = new Meta(Boolean.getBoolean("isje.express"));
        }
        return meta;
    }

    public boolean isExpress() {
        return express;
    }
}
