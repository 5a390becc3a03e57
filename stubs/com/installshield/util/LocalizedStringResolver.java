// Stand-in for the InstallShield MultiPlatform (ISMP) host: looks up a localized string in a resource bundle.
package com.installshield.util;

import java.util.ResourceBundle;

public class LocalizedStringResolver {
    /** The string for key in the bundle for the default locale. */
    public static String resolve(String bundleName, String key) {
        return ResourceBundle.getBundle(bundleName).getString(key);
    }
}
