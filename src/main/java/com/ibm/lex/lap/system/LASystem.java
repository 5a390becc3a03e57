package com.ibm.lex.lap.system;

import com.ibm.lex.lap.lapimport.LAPConstants;
import com.ibm.lex.lap.lapimport.LocaleManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * What the system needs to know to write the license files: the locales
 * to write them for (LocaleManager.getSupportedLocales()) and the encoding
 * of each one, from the bundle LAPConstants.ENCODING_BUNDLE_NAME.
 */
public class LASystem {

	private ResourceBundle encodings =
		ResourceBundle.getBundle(
			LAPConstants.ENCODING_BUNDLE_NAME,
			Locale.ROOT,
			LASystem.class.getClassLoader());

	LASystem() {
	}

	/**
	 * @return the locales (java.util.Locale) to write license files for
	 */
	public Enumeration getLocaleKeys() {
		return Collections.enumeration(
			Arrays.asList(LocaleManager.getSupportedLocales()));
	}

	/**
	 * @param locale one of the locales of getLocaleKeys()
	 * @return the Java charset name of the license file of the locale: the
	 * bundle's value for the locale (de_CH), else for its language (de),
	 * else for "default"
	 */
	public String getEncoding(Locale locale) {
		String key = locale.toString();
		if (!encodings.containsKey(key)) {
			key = locale.getLanguage();
		}
		if (!encodings.containsKey(key)) {
			key = "default";
		}
		return encodings.getString(key);
	}
}
