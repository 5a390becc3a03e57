package com.ibm.lex.lap.system;

import java.util.Enumeration;
import java.util.Locale;

/**
 * What the system needs to know to write the license files: the locales
 * to write them for and the encoding of each one.
 */
public abstract class LASystem {

	/**
	 * @return the locales (java.util.Locale) to write license files for
	 */
	public abstract Enumeration getLocaleKeys();

	/**
	 * @param locale one of the locales of getLocaleKeys()
	 * @return the Java charset name of the license file of the locale
	 */
	public abstract String getEncoding(Locale locale);
}
