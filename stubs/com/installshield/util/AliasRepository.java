// Stand-in for the InstallShield MultiPlatform (ISMP) host: the IDE's path variables (alias name -> folder path), resolved as $A(name).
package com.installshield.util;

import com.installshield.wizard.service.DefaultWizardServices;
import com.installshield.wizard.service.WizardServices;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Path variables ("aliases") of the IDE: each name stands for a folder path, and a path written
 * as "$A(NAME)/rest" is resolved through getServices().resolveString. Names keep the order they
 * were added in. A name is not empty and holds no '$', '(' or ')'.
 */
public class AliasRepository {

    private final Map<String, String> aliases = new LinkedHashMap<String, String>();
    private DefaultWizardServices services;

    public AliasRepository() {
    }

    /** Services with no wizard, bound to this repository, for resolveString of $A(..). */
    public synchronized WizardServices getServices() {
        if (services == null) {
            services = new DefaultWizardServices(null);
            services.setAliasRepository(this);
        }
        return services;
    }

    /** The alias names, in the order they were added. */
    public synchronized Enumeration getAliasNames() {
        return Collections.enumeration(new java.util.ArrayList<String>(aliases.keySet()));
    }

    /** The path of the alias, or null when there is no such alias. */
    public synchronized String getAlias(String aliasName) {
        return aliasName == null ? null : aliases.get(aliasName);
    }

    public synchronized boolean aliasExists(String aliasName) {
        return aliasName != null && aliases.containsKey(aliasName);
    }

    /**
     * Adds the alias, or changes its path when it exists.
     * @throws IllegalArgumentException for an invalid name or a null path
     */
    public synchronized void setAlias(String aliasName, String path) {
        checkName(aliasName);
        if (path == null) {
            throw new IllegalArgumentException("no path for path variable " + aliasName);
        }
        aliases.put(aliasName, path);
    }

    /** Removes the alias; returns whether it existed. */
    public synchronized boolean removeAlias(String aliasName) {
        if (!aliasExists(aliasName)) {
            return false;
        }
        aliases.remove(aliasName);
        return true;
    }

    /**
     * Renames an alias, keeping its path and its place in the order.
     * @throws IllegalArgumentException when fromName does not exist, toName is invalid or already used
     */
    public synchronized void renameAlias(String fromName, String toName) {
        if (!aliasExists(fromName)) {
            throw new IllegalArgumentException("Path variable " + fromName + " does not exist");
        }
        if (fromName.equals(toName)) {
            return;
        }
        checkName(toName);
        if (aliasExists(toName)) {
            throw new IllegalArgumentException("Path variable " + toName + " already exists");
        }
        Map<String, String> copy = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : aliases.entrySet()) {
            copy.put(e.getKey().equals(fromName) ? toName : e.getKey(), e.getValue());
        }
        aliases.clear();
        aliases.putAll(copy);
    }

    /** Whether name can be used as an alias name. */
    public static boolean isValidName(String aliasName) {
        if (aliasName == null || aliasName.trim().length() == 0) {
            return false;
        }
        return aliasName.indexOf('$') < 0 && aliasName.indexOf('(') < 0 && aliasName.indexOf(')') < 0;
    }

    private static void checkName(String aliasName) {
        if (!isValidName(aliasName)) {
            throw new IllegalArgumentException("Invalid path variable name: " + aliasName);
        }
    }
}
