// Stand-in for the InstallShield MultiPlatform (ISMP) host: an IDE project that builds a setup wizard (its database definition and named sections).
package com.installshield.isje.wizard;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.isje.build.BuildSection;

/** A project of the IDE: a name, its design-time database and its "Build" section. */
public class BaseWizardProject {

    private final String name;
    private final ISDatabaseDef databaseDef = new ISDatabaseDef();
    private final BuildSection build = new BuildSection();

    public BaseWizardProject(String name) {
        this.name = name;
    }

    public ISDatabaseDef getISDatabaseDef() {
        return databaseDef;
    }

    /** The section of that name ("Build"), or null when the project has none. */
    public Object getSectionByName(String name) {
        return BuildSection.NAME.equals(name) ? build : null;
    }

    public String toString() {
        return name;
    }
}
