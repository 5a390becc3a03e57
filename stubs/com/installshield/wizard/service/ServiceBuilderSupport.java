// Stand-in for the InstallShield MultiPlatform (ISMP) host: lets a bean declare the services it needs while it is built.
package com.installshield.wizard.service;

public interface ServiceBuilderSupport {
    void putRequiredService(String serviceName);
}
