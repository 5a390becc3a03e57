// Stand-in for the InstallShield MultiPlatform (ISMP) host: one entry of a project's Build section (numeric id and name).
package com.installshield.isje.build;

public class BaseBuildConfiguration {

    private final int id;
    private final String name;

    public BaseBuildConfiguration(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The id the project database refers to this configuration by (as text, e.g. in assembly references). */
    public int getId() {
        return id;
    }

    public String toString() {
        return name;
    }
}
