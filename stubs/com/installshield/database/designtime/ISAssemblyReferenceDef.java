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
        if (connection == null) {
            throw new IllegalArgumentException("no database connection");
        }
        this.connection = connection;
    }

    /** The referenced sources, in the order they were added. */
    public String[] getSources() {
        return connection.getKeys(TABLE);
    }

    /** The build-configuration ids of the source; empty for a source with none or no such source. */
    public String[] getBuildConfigID(String source) {
        String[] ids = connection.getRow(TABLE, source);
        return ids == null ? new String[0] : ids;
    }

    /**
     * Sets the build-configuration ids of the source, adding the source when it is new. null
     * means none. Null ids in the array are dropped.
     * @throws IllegalArgumentException for a null source
     */
    public void setBuildConfigIDs(String[] buildConfigIDs, String source) {
        if (source == null) {
            throw new IllegalArgumentException("no assembly source given");
        }
        int n = 0;
        for (int i = 0; buildConfigIDs != null && i < buildConfigIDs.length; i++) {
            if (buildConfigIDs[i] != null) {
                n++;
            }
        }
        String[] ids = new String[n];
        n = 0;
        for (int i = 0; buildConfigIDs != null && i < buildConfigIDs.length; i++) {
            if (buildConfigIDs[i] != null) {
                ids[n++] = buildConfigIDs[i];
            }
        }
        connection.putRow(TABLE, source, ids);
    }
}
