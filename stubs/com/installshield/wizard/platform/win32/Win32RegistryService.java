// Stand-in for the InstallShield MultiPlatform (ISMP) host: the Win32 registry service (keys and typed values under the registry hives).
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

/**
 * The Windows registry: keys under the hives, each with named, typed values.
 * <p>
 * A key is written without its hive, with '\\' between its parts (e.g. "SOFTWARE\\IBM\\MQSI");
 * leading, trailing and doubled '\\' are ignored, and "" is the hive itself. Key and value names
 * are compared ignoring case, as in Windows. A null or "" value name is the key's default
 * (unnamed) value.
 * <p>
 * Values are handed over as Java objects by type: REG_SZ, REG_EXPAND_SZ and REG_LINK as String
 * (an expand-string as stored, with its %NAME% references), REG_DWORD and REG_DWORD_BIG_ENDIAN as
 * Integer (the 32 bits; read them unsigned), REG_QWORD as Long, REG_MULTI_SZ as String[], and
 * REG_BINARY, REG_NONE and every other type as byte[].
 * <p>
 * Every method throws ServiceException for a hive that is not one of the HKEY_ constants
 * (INVALID_HIVE), and when the registry cannot be read or written (REGISTRY_IO_ERROR).
 */
public interface Win32RegistryService {

    int HKEY_CLASSES_ROOT = 1;
    int HKEY_CURRENT_CONFIG = 2;
    int HKEY_CURRENT_USER = 3;
    int HKEY_LOCAL_MACHINE = 4;
    int HKEY_USERS = 5;
    int HKEY_DYN_DATA = 6;

    int REG_NONE = 0;
    int REG_SZ = 1;
    int REG_EXPAND_SZ = 2;
    int REG_BINARY = 3;
    int REG_DWORD = 4;
    int REG_DWORD_BIG_ENDIAN = 5;
    int REG_LINK = 6;
    int REG_MULTI_SZ = 7;
    int REG_QWORD = 11;

    /** ServiceException error codes. */
    int KEY_NOT_FOUND = 1001;
    int VALUE_NOT_FOUND = 1002;
    int INVALID_HIVE = 1003;
    int INVALID_VALUE = 1004;
    int REGISTRY_IO_ERROR = 1005;

    boolean keyExists(int hive, String key) throws ServiceException;

    /** Creates the key and any missing parent keys; an existing key is left as it is. */
    void createKey(int hive, String key) throws ServiceException;

    /** Deletes the key with all its subkeys and values; KEY_NOT_FOUND when missing, INVALID_VALUE for a hive itself. */
    void deleteKey(int hive, String key) throws ServiceException;

    /** The names of the key's direct subkeys; KEY_NOT_FOUND when the key is missing. */
    String[] getSubkeyNames(int hive, String key) throws ServiceException;

    /** The names of the key's values ("" for the default value); KEY_NOT_FOUND when the key is missing. */
    String[] getValueNames(int hive, String key) throws ServiceException;

    /** Whether the key exists and has the value (false for a missing key). */
    boolean valueExists(int hive, String key, String valueName) throws ServiceException;

    /** The REG_ type of the value; KEY_NOT_FOUND or VALUE_NOT_FOUND when missing. */
    int getValueType(int hive, String key, String valueName) throws ServiceException;

    /** The value's data (a copy), as described above; KEY_NOT_FOUND or VALUE_NOT_FOUND when missing. */
    Object getValue(int hive, String key, String valueName) throws ServiceException;

    /**
     * Sets the value, creating the key when needed. value must fit the type as described above
     * (for REG_DWORD/REG_DWORD_BIG_ENDIAN and REG_QWORD any Number); INVALID_VALUE otherwise.
     */
    void setValue(int hive, String key, String valueName, int type, Object value) throws ServiceException;

    /** Deletes the value; KEY_NOT_FOUND or VALUE_NOT_FOUND when missing. */
    void deleteValue(int hive, String key, String valueName) throws ServiceException;
}
