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
 * were added in.
 */
public class AliasRepository {

    private final Map<String, String> aliases = new LinkedHashMap<String, String>();
    private DefaultWizardServices services;

    /** Services with no wizard, bound to this repository, for resolveString of $A(..). */
    public synchronized WizardServices getServices() {
        if (services == null) {
            services = new DefaultWizardServices(null);
            services.setAliasRepository(this);
        }
        return services;
    }

    public synchronized Enumeration getAliasNames() {
        return Collections.enumeration(aliases.keySet());
    }

    /** The path of the alias, or null when there is no such alias. */
    public synchronized String getAlias(String aliasName) {
        return aliases.get(aliasName);
    }

    public synchronized boolean aliasExists(String aliasName) {
        return aliases.containsKey(aliasName);
    }

    /** Adds the alias, or changes its path when it exists. */
    public synchronized void setAlias(String aliasName, String path) {
        aliases.put(aliasName, path);
    }

    public synchronized void removeAlias(String aliasName) {
        aliases.remove(aliasName);
    }

    /** Gives the alias fromName the name toName (which is not in use), keeping its path. */
    public synchronized void renameAlias(String fromName, String toName) {
        aliases.put(toName, aliases.remove(fromName));
    }
}
