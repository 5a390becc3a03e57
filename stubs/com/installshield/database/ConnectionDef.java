// Stand-in for the InstallShield MultiPlatform (ISMP) host: a connection to the IDE's design-time project database (kept in memory).
package com.installshield.database;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The design-time database of one project, kept in memory as named tables, each an ordered map
 * from a row key to the row's values. ISDatabaseDef and ISAssemblyReferenceDef opened on the
 * same connection see each other's changes.
 */
public class ConnectionDef {

    private final Map<String, Map<String, String[]>> tables = new HashMap<String, Map<String, String[]>>();

    private Map<String, String[]> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<String, String[]>());
    }

    /** The row's values, or null when the table has no such row. */
    public synchronized String[] getRow(String table, String key) {
        return table(table).get(key);
    }

    /** Adds the row, or replaces its values. */
    public synchronized void putRow(String table, String key, String[] values) {
        table(table).put(key, values);
    }

    public synchronized void removeRow(String table, String key) {
        table(table).remove(key);
    }

    /** The row keys of the table, in the order the rows were added. */
    public synchronized String[] getKeys(String table) {
        return table(table).keySet().toArray(new String[0]);
    }
}
