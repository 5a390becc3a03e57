package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for reading the Win32 registry through a Win32RegistryService.
 */
public class RegistryUtils {

    private static final Pattern REFERENCE = Pattern.compile("%([^%]+)%");

    /**
     * Reads a registry value and returns it as text.
     *
     * @param service the registry service
     * @param converter turns the value into text
     * @param hive the hive, one of the Win32RegistryService.HKEY_ constants
     * @param key the key under the hive, e.g. "SOFTWARE\\IBM\\MQSI"
     * @param valueName the value name; null or "" for the key's default value
     * @param expandStringValue whether %NAME% references in an expand-string (REG_EXPAND_SZ)
     *        value are replaced by the environment variable NAME before it is converted
     * @return the text of the value
     * @throws ServiceException if the key or value does not exist, or the value cannot be read
     *         or converted
     */
    public static String getRegistryValueAsString(Win32RegistryService service,
						  Win32RegistryValueConverter converter,
						  int hive,
						  String key,
						  String valueName,
						  boolean expandStringValue) throws ServiceException {
	int type = service.getValueType(hive, key, valueName);
	Object value = service.getValue(hive, key, valueName);

	if (expandStringValue && type == Win32RegistryService.REG_EXPAND_SZ)
	    value = expandEnvironmentVariables((String)value);

	return converter.convert(type, value);
    }

    /**
     * Replaces each %NAME% in text by the value of the environment variable NAME; a reference
     * to a variable that is not set is left as written.
     */
    public static String expandEnvironmentVariables(String text) {
	Matcher m = REFERENCE.matcher(text);
	StringBuffer sb = new StringBuffer();
	while (m.find()) {
	    String value = System.getenv(m.group(1));
	    m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
	}
	m.appendTail(sb);
	return sb.toString();
    }

}
