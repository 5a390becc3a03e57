// Stand-in for the InstallShield MultiPlatform (ISMP) host: the project's assembly references (source -> ids of the build configurations that use it).
package com.installshield.database.designtime;

import com.installshield.database.ConnectionDef;

/**
 * Assembly references of a project, kept in the connection's table "AssemblyReference": one row
 * per source (the assembly's location), holding the ids of the build configurations that include
 * it, as text; the single id "ALL" means every build configuration.
 */
public class ISAssemblyReferenceDef {

    static final String TABLE = "AssemblyReference";

    private final ConnectionDef connection;

    public ISAssemblyReferenceDef(ConnectionDef connection) {
        this.connection = connection;
    }

    /** The referenced sources, in the order they were added. */
    public String[] getSources() {
        return connection.getKeys(TABLE);
    }

    /** The build-configuration ids of the source; empty for no such source. */
    public String[] getBuildConfigID(String source) {
        String[] ids = connection.getRow(TABLE, source);
        return ids == null ? new String[0] : ids;
    }

    /** Sets the build-configuration ids of the source, adding the source when it is new. */
    public void setBuildConfigIDs(String[] buildConfigIDs, String source) {
        connection.putRow(TABLE, source, buildConfigIDs);
    }
}
