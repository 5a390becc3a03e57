// Stand-in for the InstallShield MultiPlatform (ISMP) host: a project's design-time database (its variables; the connection for the other tables).
package com.installshield.database.designtime;

import com.installshield.database.ConnectionDef;

/**
 * The design-time database of a project: its variables, kept in the connection's table
 * "Variable", and the connection through which the other definitions (e.g.
 * ISAssemblyReferenceDef) are opened.
 */
public class ISDatabaseDef {

    static final String VARIABLE_TABLE = "Variable";

    private final ConnectionDef connection = new ConnectionDef();

    public ConnectionDef getConnectionDef() {
        return connection;
    }

    /** Deletes the variable from the database; a name that is not a variable is left alone. */
    public void deleteVariable(String name) {
        connection.removeRow(VARIABLE_TABLE, name);
    }
}
