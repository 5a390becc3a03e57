// Stand-in for the InstallShield MultiPlatform (ISMP) host: a release build configuration of the Build section (one setup the project builds).
package com.installshield.isje.build;

public class BuildConfiguration extends BaseBuildConfiguration {

    public BuildConfiguration(int id, String name) {
        super(id, name);
    }
}
