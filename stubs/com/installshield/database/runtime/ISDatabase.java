// Stand-in for the InstallShield MultiPlatform (ISMP) host: the run-time database of the setup's variables ($V(name), -V name=value).
package com.installshield.database.runtime;

import java.util.HashMap;
import java.util.Map;

public class ISDatabase {
    private final Map<String, String> variables = new HashMap<String, String>();

    /** null for a variable that is not set. */
    public synchronized String getVariableValue(String name) {
        return variables.get(name);
    }

    public synchronized void setVariableValue(String name, String value) {
        variables.put(name, value);
    }
}
