// Stand-in for the InstallShield MultiPlatform (ISMP) host: facts about the running IDE edition.
package com.installshield.isje;

/** The edition of the IDE. The stand-in is the full edition, not Express (which hides path variables). */
public class Meta {

    private static final Meta META = new Meta();

    public static Meta getMeta() {
        return META;
    }

    public boolean isExpress() {
        return false;
    }
}
