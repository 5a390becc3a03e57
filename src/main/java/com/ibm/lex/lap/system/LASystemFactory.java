package com.ibm.lex.lap.system;

import com.ibm.lex.lap.lapimport.LAPConstants;
import com.ibm.lex.lap.lapimport.LocaleManager;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Makes the LASystem of this system.
 */
public class LASystemFactory {

	/**
	 * @return an LASystem writing the license files of the supported
	 * locales (LocaleManager.getSupportedLocales()) in the encodings of the
	 * bundle LAPConstants.ENCODING_BUNDLE_NAME
	 */
	public static LASystem createLASystem() {
		return new BundleLASystem();
	}

	/**
	 * The encodings come from the Encoding bundle: the key is the locale
	 * (de_CH), then its language (de), then "default".  Without any of
	 * them the encoding is UTF8.
	 */
	private static class BundleLASystem extends LASystem {

		private static final String DEFAULT_KEY = "default";

		private static final String DEFAULT_ENCODING = "UTF8";

		private ResourceBundle encodings = null;

		BundleLASystem() {
			try {
				encodings =
					ResourceBundle.getBundle(
						LAPConstants.ENCODING_BUNDLE_NAME,
						Locale.ROOT,
						LASystemFactory.class.getClassLoader());
			} catch (MissingResourceException e) {
				System.out.println(
					new StringBuffer()
						.append("LAP encodings not found: ")
						.append(LAPConstants.ENCODING_BUNDLE_NAME)
						.toString());
			}
		}

		public Enumeration getLocaleKeys() {
			Locale[] locales = LocaleManager.getSupportedLocales();
			Vector keys = new Vector(locales.length);
			for (int i = 0; i < locales.length; i++) {
				keys.addElement(locales[i]);
			}
			return keys.elements();
		}

		public String getEncoding(Locale locale) {
			String encoding = lookUp(locale.toString());
			if (encoding == null) {
				encoding = lookUp(locale.getLanguage());
			}
			if (encoding == null) {
				encoding = lookUp(DEFAULT_KEY);
			}
			if (encoding == null) {
				encoding = DEFAULT_ENCODING;
			}
			return encoding;
		}

		private String lookUp(String key) {
			if (encodings == null || key.length() == 0) {
				return null;
			}
			try {
				return encodings.getString(key).trim();
			} catch (MissingResourceException e) {
				return null;
			}
		}
	}
}
