// Stand-in for the InstallShield MultiPlatform (ISMP) host: a project's "Build" section, the ordered list of its build configurations.
package com.installshield.isje.build;

import java.util.ArrayList;
import java.util.List;

public class BuildSection {

    public static final String NAME = "Build";

    private final List<BaseBuildConfiguration> configurations = new ArrayList<BaseBuildConfiguration>();

    public synchronized int getBuildConfigurationCount() {
        return configurations.size();
    }

    public synchronized BaseBuildConfiguration getBuildConfiguration(int index) {
        return configurations.get(index);
    }

    /** Adds a new release configuration; ids count from 0 in the order they are added. */
    public synchronized BuildConfiguration createBuildConfiguration(String name) {
        BuildConfiguration c = new BuildConfiguration(configurations.size(), name);
        configurations.add(c);
        return c;
    }
}
