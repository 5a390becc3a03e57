// Stand-in for the InstallShield MultiPlatform (ISMP) host: the Win32 registry service (typed values of keys under the registry hives), read only.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

/**
 * The Windows registry: keys under the hives, each with named, typed values.
 * <p>
 * A key is written without its hive, with '\\' between its parts (e.g. "SOFTWARE\\IBM\\MQSI");
 * leading, trailing and doubled '\\' are ignored. Key and value names are compared ignoring
 * case, as in Windows. A null or "" value name is the key's default (unnamed) value.
 * <p>
 * Values are handed over as Java objects by type: REG_SZ and REG_EXPAND_SZ as String (an
 * expand-string as stored, with its %NAME% references), REG_DWORD as Integer (the 32 bits; read
 * them unsigned), REG_QWORD as Long, REG_MULTI_SZ as String[] and REG_BINARY as byte[].
 * <p>
 * Both methods throw ServiceException when the key or value is missing, the hive is not one of
 * the HKEY_ numbers, or the registry cannot be read.
 */
public interface Win32RegistryService {

    int HKEY_CURRENT_USER = 3;
    int HKEY_LOCAL_MACHINE = 4;

    int REG_SZ = 1;
    int REG_EXPAND_SZ = 2;
    int REG_BINARY = 3;
    int REG_DWORD = 4;
    int REG_MULTI_SZ = 7;
    int REG_QWORD = 11;

    /** The REG_ type of the value. */
    int getValueType(int hive, String key, String valueName) throws ServiceException;

    /** The value's data, as described above. */
    Object getValue(int hive, String key, String valueName) throws ServiceException;
}
