package com.ibm.lex.lap.lapimport;

import java.util.Locale;

/**
 * Keeps the locale in which the license panel is shown.  The language
 * button swaps between the current locale and English; when the current
 * locale is English it swaps to the first other supported locale whose
 * license is available.
 */
public class LocaleManager {

	/**
	 * The locales with a resource bundle and license files.  English first.
	 */
	private static final Locale[] SUPPORTED_LOCALES =
		new Locale[] { Locale.ENGLISH, Locale.GERMAN };

	/**
	 * The languages shown with double byte character sets.
	 */
	private static final String[] DBCS_LANGUAGES =
		new String[] { "ja", "ko", "zh" };

	private static Locale currentLocale = LAPConstants.DEFAULT_LOCALE;

	private static Locale swapLocale = null;

	/**
	 * @return the locales for which license files are built and installed
	 */
	public static Locale[] getSupportedLocales() {
		Locale[] locales = new Locale[SUPPORTED_LOCALES.length];
		System.arraycopy(SUPPORTED_LOCALES, 0, locales, 0, locales.length);
		return locales;
	}

	/**
	 * Sets the current locale.  A locale that is not supported but whose
	 * language is (en_US, de_CH) is replaced by that language.
	 * @param locale the new current locale
	 */
	public static synchronized void setCurrentLocale(Locale locale) {
		if (locale == null) {
			locale = LAPConstants.DEFAULT_LOCALE;
		}
		currentLocale = toSupportedLocale(locale);
		swapLocale = null;
	}

	/**
	 * @return the current locale
	 */
	public static synchronized Locale getCurrentLocale() {
		return currentLocale;
	}

	/**
	 * Swaps the current locale with the other locale of the language
	 * button.  Calling it twice gives back the first locale.
	 */
	public static synchronized void doSwapLocales() {
		Locale other = getSwapLocale();
		swapLocale = currentLocale;
		currentLocale = other;
	}

	/**
	 * @param locale a locale
	 * @return true for the languages written with a double byte character
	 * set (Japanese, Korean, Chinese)
	 */
	public static boolean isDBCSLocale(Locale locale) {
		if (locale == null) {
			return false;
		}
		for (int i = 0; i < DBCS_LANGUAGES.length; i++) {
			if (DBCS_LANGUAGES[i].equals(locale.getLanguage())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the locale that doSwapLocales() switches to; the current
	 * locale itself when there is no other one
	 */
	static synchronized Locale getSwapLocale() {
		if (swapLocale == null) {
			swapLocale = findSwapLocale(currentLocale);
		}
		return swapLocale;
	}

	private static Locale findSwapLocale(Locale locale) {
		Locale english = LAPConstants.DEFAULT_LOCALE;
		if (!english.getLanguage().equals(locale.getLanguage())) {
			return english;
		}
		LicenseManager licenses = LicenseManager.getInstance();
		for (int i = 0; i < SUPPORTED_LOCALES.length; i++) {
			Locale candidate = SUPPORTED_LOCALES[i];
			if (!english.getLanguage().equals(candidate.getLanguage())
				&& (licenses == null || licenses.isLicenseAvailable(candidate))) {
				return candidate;
			}
		}
		return locale;
	}

	private static Locale toSupportedLocale(Locale locale) {
		Locale language = new Locale(locale.getLanguage());
		for (int i = 0; i < SUPPORTED_LOCALES.length; i++) {
			if (SUPPORTED_LOCALES[i].equals(locale)) {
				return locale;
			}
		}
		for (int i = 0; i < SUPPORTED_LOCALES.length; i++) {
			if (SUPPORTED_LOCALES[i].equals(language)) {
				return language;
			}
		}
		return locale;
	}
}
