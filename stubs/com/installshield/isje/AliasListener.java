// Stand-in for the InstallShield MultiPlatform (ISMP) host: told when the IDE's path variables (aliases) change.
package com.installshield.isje;

public interface AliasListener {

    void aliasAdded(String aliasName);

    void aliasRenamed(String fromName, String toName);

    void aliasDeleted(String aliasName);

    void aliasPathChanged(String aliasName);
}
