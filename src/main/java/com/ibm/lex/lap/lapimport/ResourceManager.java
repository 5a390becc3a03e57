package com.ibm.lex.lap.lapimport;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the strings of the license panel in the current locale
 * (LocaleManager.getCurrentLocale()), from the bundle
 * LAPConstants.RES_BUNDLE_NAME.  The base bundle is English.
 */
public class ResourceManager {

	private ResourceBundle bundle = null;

	/**
	 * Loads the strings of the current locale.
	 */
	public ResourceManager() {
		Locale locale = LocaleManager.getCurrentLocale();
		try {
			// No fall back to the default locale of the system: a locale
			// without a bundle of its own gets the base (English) bundle.
			bundle =
				ResourceBundle.getBundle(
					LAPConstants.RES_BUNDLE_NAME,
					locale,
					ResourceManager.class.getClassLoader(),
					ResourceBundle.Control.getNoFallbackControl(
						ResourceBundle.Control.FORMAT_DEFAULT));
		} catch (MissingResourceException e) {
			System.out.println(
				new StringBuffer()
					.append("LAP resources not found: ")
					.append(LAPConstants.RES_BUNDLE_NAME)
					.toString());
		}
	}

	/**
	 * @param key the key of a string
	 * @return the string, or the key itself when the bundle has no such key
	 */
	public String getText(String key) {
		if (bundle == null) {
			return key;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
