// Stand-in for the InstallShield MultiPlatform (ISMP) host: looks up a localized string in a resource bundle.
package com.installshield.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {
    /** The string for key in the bundle for the default locale; the key itself when there is none. */
    public static String resolve(String bundleName, String key) {
        try {
            return ResourceBundle.getBundle(bundleName).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
