// Stand-in for the InstallShield MultiPlatform (ISMP) host: resolves a bean property value through the wizard services.
package com.installshield.util;

import com.installshield.wizard.service.WizardServices;

public class StringResolverUtil {
    /** services.resolveString(value); propertyName, context (a builder support or a bean) and bean only describe the caller. */
    public static String resolveString(String value, String propertyName, Object context, Object bean,
            WizardServices services) {
        return services.resolveString(value);
    }
}
