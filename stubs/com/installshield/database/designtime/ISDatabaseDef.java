// Stand-in for the InstallShield MultiPlatform (ISMP) host: a project's design-time database (its variables; the connection for the other tables).
package com.installshield.database.designtime;

import com.installshield.database.ConnectionDef;

/**
 * The design-time database of a project: its variables (name, default value, and whether the
 * variable is predefined by the IDE), kept in the connection's table "Variable", and the
 * connection through which the other definitions (e.g. ISAssemblyReferenceDef) are opened.
 */
public class ISDatabaseDef {

    static final String VARIABLE_TABLE = "Variable";

    private final ConnectionDef connection;

    public ISDatabaseDef(ConnectionDef connection) {
        if (connection == null) {
            throw new IllegalArgumentException("no database connection");
        }
        this.connection = connection;
    }

    public ISDatabaseDef() {
        this(new ConnectionDef());
    }

    public ConnectionDef getConnectionDef() {
        return connection;
    }

    /**
     * Adds a variable, or changes its default value (and predefined mark).
     * @throws IllegalArgumentException for an empty name
     */
    public void addVariable(String name, String defaultValue, boolean predefined) {
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("A variable needs a name");
        }
        connection.putRow(VARIABLE_TABLE, name, new String[] { defaultValue, String.valueOf(predefined) });
    }

    public void addVariable(String name, String defaultValue) {
        addVariable(name, defaultValue, false);
    }

    /** The variable's default value, or null when there is no such variable. */
    public String getVariableValue(String name) {
        String[] row = connection.getRow(VARIABLE_TABLE, name);
        return row == null ? null : row[0];
    }

    /**
     * Deletes the variable from the database. A name that is not a variable of the database is
     * left alone (nothing to delete).
     * @throws IllegalArgumentException for an empty name, or a variable predefined by the IDE,
     *         which cannot be deleted (the message says why)
     */
    public void deleteVariable(String name) {
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("No variable name given");
        }
        String[] row = connection.getRow(VARIABLE_TABLE, name);
        if (row == null) {
            return;
        }
        if (Boolean.valueOf(row[1]).booleanValue()) {
            throw new IllegalArgumentException("Variable " + name + " is predefined and cannot be deleted");
        }
        connection.removeRow(VARIABLE_TABLE, name);
    }
}
