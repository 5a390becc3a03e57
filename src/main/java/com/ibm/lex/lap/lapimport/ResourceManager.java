package com.ibm.lex.lap.lapimport;

import java.util.ResourceBundle;

/**
 * Gives the strings of the license panel in the current locale
 * (LocaleManager.getCurrentLocale()), from the bundle
 * LAPConstants.RES_BUNDLE_NAME.  The base bundle is English.
 */
public class ResourceManager {

	// No fall back to the default locale of the system: a locale without a
	// bundle of its own gets the base (English) bundle.
	private ResourceBundle bundle =
		ResourceBundle.getBundle(
			LAPConstants.RES_BUNDLE_NAME,
			LocaleManager.getCurrentLocale(),
			ResourceManager.class.getClassLoader(),
			ResourceBundle.Control.getNoFallbackControl(
				ResourceBundle.Control.FORMAT_DEFAULT));

	/**
	 * @param key the key of a string
	 * @return the string
	 */
	public String getText(String key) {
		return bundle.getString(key);
	}
}
