package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.util.Map;

/**
 * Helpers for reading the Win32 registry through a Win32RegistryService.
 */
public class RegistryUtils {

    /**
     * Reads a registry value and returns it as text.
     *
     * @param service the registry service
     * @param converter turns the value into text; a DefaultWin32RegistryValueConverter if null
     * @param hive the hive, one of the Win32RegistryService.HKEY_ constants
     * @param key the key under the hive, e.g. "SOFTWARE\\IBM\\MQSI"
     * @param valueName the value name; null or "" for the key's default value
     * @param expandStringValue whether %NAME% references in an expand-string (REG_EXPAND_SZ)
     *        value are replaced by the environment variable NAME before it is converted
     * @return the text of the value
     * @throws ServiceException if there is no service, the key or value does not exist, or the
     *         value cannot be read or converted
     */
    public static String getRegistryValueAsString(Win32RegistryService service,
						  Win32RegistryValueConverter converter,
						  int hive,
						  String key,
						  String valueName,
						  boolean expandStringValue) throws ServiceException {
	if (service == null)
	    throw new ServiceException("No Win32 registry service");

	if (converter == null)
	    converter = new DefaultWin32RegistryValueConverter();

	int type = service.getValueType(hive, key, valueName);
	Object value = service.getValue(hive, key, valueName);

	if (expandStringValue && type == Win32RegistryService.REG_EXPAND_SZ && value instanceof String)
	    value = expandEnvironmentVariables((String)value);

	return converter.convert(type, value);
    }

    /**
     * Replaces each %NAME% in text by the value of the environment variable NAME (found
     * ignoring case if there is no exact match). A reference to a variable that is not set is
     * left as written, as is a lone %.
     */
    public static String expandEnvironmentVariables(String text) {
	if (text == null || text.indexOf('%') < 0)
	    return text;

	StringBuffer sb = new StringBuffer(text.length());
	int i = 0;
	while (i < text.length()) {
	    int start = text.indexOf('%', i);
	    if (start < 0) {
		sb.append(text.substring(i));
		break;
	    }
	    sb.append(text.substring(i, start));
	    int end = text.indexOf('%', start + 1);
	    if (end < 0) {
		sb.append(text.substring(start));
		break;
	    }
	    String value = null;
	    if (end > start + 1)
		value = lookup(text.substring(start + 1, end));
	    if (value != null) {
		sb.append(value);
		i = end + 1;
	    } else if (end == start + 1) {
		// "%%" is kept as it is
		sb.append("%%");
		i = end + 1;
	    } else {
		// not a reference: keep the %; the next one may open a reference
		sb.append('%');
		i = start + 1;
	    }
	}
	return sb.toString();
    }

    private static String lookup(String name) {
	Map<String, String> environment = System.getenv();
	String value = environment.get(name);
	if (value != null)
	    return value;

	for (Map.Entry<String, String> entry : environment.entrySet()) {
	    if (entry.getKey().equalsIgnoreCase(name))
		return entry.getValue();
	}
	return null;
    }

}
