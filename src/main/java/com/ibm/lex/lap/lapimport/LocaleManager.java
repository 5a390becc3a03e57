package com.ibm.lex.lap.lapimport;

import java.util.Arrays;
import java.util.List;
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
		return SUPPORTED_LOCALES;
	}

	/**
	 * Sets the current locale.  A locale that is not supported but whose
	 * language is (en_US, de_CH) is replaced by that language.
	 * @param locale the new current locale
	 */
	public static synchronized void setCurrentLocale(Locale locale) {
		List supported = Arrays.asList(SUPPORTED_LOCALES);
		Locale language = new Locale(locale.getLanguage());
		if (!supported.contains(locale) && supported.contains(language)) {
			locale = language;
		}
		currentLocale = locale;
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
		return Arrays.asList(DBCS_LANGUAGES).contains(locale.getLanguage());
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
				&& licenses.isLicenseAvailable(candidate)) {
				return candidate;
			}
		}
		return locale;
	}
}
