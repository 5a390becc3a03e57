// Stand-in for the InstallShield MultiPlatform (ISMP) host: an IDE project that builds a setup wizard (its database definition and named sections).
package com.installshield.isje.wizard;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.isje.build.BuildSection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A project of the IDE: a name, its design-time database and its sections by name. Every
 * project has a "Build" section (a BuildSection) from the start.
 */
public class BaseWizardProject {

    private String name;
    private final ISDatabaseDef databaseDef;
    private final Map<String, Object> sections = new LinkedHashMap<String, Object>();

    public BaseWizardProject(String name, ISDatabaseDef databaseDef) {
        this.name = name != null ? name : "";
        this.databaseDef = databaseDef != null ? databaseDef : new ISDatabaseDef();
        sections.put(BuildSection.NAME, new BuildSection());
    }

    public BaseWizardProject(String name) {
        this(name, null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    public ISDatabaseDef getISDatabaseDef() {
        return databaseDef;
    }

    /** The section of that name (e.g. "Build"), or null when the project has none. */
    public synchronized Object getSectionByName(String name) {
        return sections.get(name);
    }

    public String toString() {
        return name;
    }
}
