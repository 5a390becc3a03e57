package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.service.ServiceException;

/**
 * The converter Win32GetRegistryValueAction uses when none is set. It goes by the Java type of
 * the value, as the registry service hands it over:
 * <ul>
 * <li>string and expand-string values (String): the string itself;</li>
 * <li>dword values (Integer) as an unsigned decimal number, qword values (Long) likewise;</li>
 * <li>multi-string values (String[]): the strings joined by ";";</li>
 * <li>binary values (byte[]): two lower case hex digits per byte, e.g. "0a1bff".</li>
 * </ul>
 */
public class DefaultWin32RegistryValueConverter implements Win32RegistryValueConverter, java.io.Serializable {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static final String MULTI_STRING_SEPARATOR = ";";

    public String convert(int type, Object value) throws ServiceException {
	if (value instanceof String)
	    return (String)value;

	if (value instanceof String[])
	    return join((String[])value);

	if (value instanceof byte[])
	    return toHex((byte[])value);

	if (value instanceof Integer)
	    return Integer.toUnsignedString(((Integer)value).intValue());

	if (value instanceof Long)
	    return Long.toUnsignedString(((Long)value).longValue());

	throw new ServiceException("Cannot convert registry value of type " + type + ": " + value.getClass().getName());
    }

    private static String join(String[] strings) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < strings.length; i++) {
	    if (i > 0)
		sb.append(MULTI_STRING_SEPARATOR);
	    sb.append(strings[i]);
	}
	return sb.toString();
    }

    private static String toHex(byte[] bytes) {
	StringBuffer sb = new StringBuffer(bytes.length * 2);
	for (int i = 0; i < bytes.length; i++) {
	    sb.append(HEX[(bytes[i] >> 4) & 0x0f]);
	    sb.append(HEX[bytes[i] & 0x0f]);
	}
	return sb.toString();
    }

}
