package com.ibm.lex.lap.lapimport;

import com.ibm.lex.lap.archive.ArchiveHandler;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Holds the license texts of the supported locales, read from the setup
 * archive.  The text of a locale is its license agreement (LA_locale)
 * followed by its license information (LI_locale), when there is one.
 */
public class LicenseManager {

	private static LicenseManager instance = null;

	// Locale -> String
	private Hashtable licenses = new Hashtable();

	/**
	 * Reads the license texts of the supported locales and makes the
	 * instance returned by getInstance().
	 * @param handler the archive holding the license files
	 * @param externalFiles true when the license files are external files
	 * @return the new license manager
	 */
	public static synchronized LicenseManager createInstance(
		ArchiveHandler handler,
		boolean externalFiles) {
		instance = new LicenseManager();
		instance.loadLicenses(handler, externalFiles);
		return instance;
	}

	/**
	 * @return the license manager made by createInstance(), or null
	 */
	public static synchronized LicenseManager getInstance() {
		return instance;
	}

	/**
	 * @param locale a locale
	 * @return true when there is a license text for the locale or for its
	 * language
	 */
	public boolean isLicenseAvailable(Locale locale) {
		return findLicenseLocale(locale) != null;
	}

	/**
	 * @param locale a locale
	 * @return the license text (a String) of the locale, or of its language;
	 * an empty String when there is none
	 */
	public Object getLicense(Locale locale) {
		Locale found = findLicenseLocale(locale);
		if (found == null) {
			return "";
		}
		return licenses.get(found);
	}

	private Locale findLicenseLocale(Locale locale) {
		if (licenses.containsKey(locale)) {
			return locale;
		}
		Locale language = new Locale(locale.getLanguage());
		if (licenses.containsKey(language)) {
			return language;
		}
		return null;
	}

	private void loadLicenses(ArchiveHandler handler, boolean externalFiles) {
		Locale[] locales = LocaleManager.getSupportedLocales();
		for (int i = 0; i < locales.length; i++) {
			try {
				String[] la =
					handler.getTextLines(
						entryName(LAPConstants.LA_PREFIX, locales[i], externalFiles),
						externalFiles);
				if (la == null) {
					continue;
				}
				String[] li =
					handler.getTextLines(
						entryName(LAPConstants.LI_PREFIX, locales[i], externalFiles),
						externalFiles);
				StringBuffer text = new StringBuffer();
				appendLines(text, la);
				if (li != null) {
					appendLines(text, li);
				}
				licenses.put(locales[i], text.toString());
			} catch (IOException e) {
				System.out.println(
					new StringBuffer()
						.append("License text for ")
						.append(locales[i])
						.append(" could not be read: ")
						.append(e.getMessage())
						.toString());
			}
		}
	}

	private static String entryName(String prefix, Locale locale, boolean externalFiles) {
		StringBuffer name = new StringBuffer();
		if (!externalFiles) {
			name.append(LAPConstants.LAFILESPREFIX);
		}
		return name.append(prefix).append('_').append(locale.toString()).toString();
	}

	private static void appendLines(StringBuffer text, String[] lines) {
		for (int i = 0; i < lines.length; i++) {
			// text components want '\n' line ends
			text.append(lines[i].replaceAll("[\r\n]+$", "")).append('\n');
		}
	}
}
