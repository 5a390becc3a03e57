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

    /** @throws IndexOutOfBoundsException for an index outside 0..count-1 */
    public synchronized BaseBuildConfiguration getBuildConfiguration(int index) {
        return configurations.get(index);
    }

    /** Adds a new release configuration with the next free id (one more than the highest so far, from 0). */
    public synchronized BuildConfiguration createBuildConfiguration(String name) {
        int id = 0;
        for (BaseBuildConfiguration c : configurations) {
            id = Math.max(id, c.getId() + 1);
        }
        BuildConfiguration c = new BuildConfiguration(id, name);
        configurations.add(c);
        return c;
    }
}
