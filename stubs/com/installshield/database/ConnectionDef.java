// Stand-in for the InstallShield MultiPlatform (ISMP) host: a connection to the IDE's design-time project database (kept in memory).
package com.installshield.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The design-time database of one project. The stand-in keeps it in memory as named tables,
 * each an ordered map from a row key to the row's values (String[]). Table and key names are
 * compared exactly. The designtime classes (ISDatabaseDef, ISAssemblyReferenceDef) read and write
 * their tables through one shared ConnectionDef, so that two of them opened on the same
 * connection see each other's changes.
 */
public class ConnectionDef {

    private final String name;
    private final Map<String, LinkedHashMap<String, String[]>> tables = new LinkedHashMap<String, LinkedHashMap<String, String[]>>();

    public ConnectionDef(String name) {
        this.name = name != null ? name : "";
    }

    public ConnectionDef() {
        this("project");
    }

    public String getName() {
        return name;
    }

    /** A copy of the row's values, or null when the table has no such row. */
    public synchronized String[] getRow(String table, String key) {
        Map<String, String[]> t = tables.get(table);
        String[] row = t == null ? null : t.get(key);
        return row == null ? null : row.clone();
    }

    /** Adds the row, or replaces its values (a copy is kept); the table is created when needed. */
    public synchronized void putRow(String table, String key, String[] values) {
        LinkedHashMap<String, String[]> t = tables.get(table);
        if (t == null) {
            t = new LinkedHashMap<String, String[]>();
            tables.put(table, t);
        }
        t.put(key, values == null ? new String[0] : values.clone());
    }

    /** Removes the row; returns whether it was there. */
    public synchronized boolean removeRow(String table, String key) {
        Map<String, String[]> t = tables.get(table);
        return t != null && t.remove(key) != null;
    }

    /** The row keys of the table, in the order the rows were added (empty for no such table). */
    public synchronized String[] getKeys(String table) {
        Map<String, String[]> t = tables.get(table);
        List<String> keys = t == null ? new ArrayList<String>() : new ArrayList<String>(t.keySet());
        return keys.toArray(new String[keys.size()]);
    }

    public String toString() {
        return "ConnectionDef[" + name + "]";
    }
}
