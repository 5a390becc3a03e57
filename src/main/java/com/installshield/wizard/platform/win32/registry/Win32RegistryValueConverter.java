package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.service.ServiceException;

/**
 * Turns a value read from the Win32 registry into text.
 */
public interface Win32RegistryValueConverter {

    /**
     * Returns the text of a registry value.
     *
     * @param type the registry type of the value, one of the Win32RegistryService.REG_ constants
     * @param value the value as the Win32RegistryService hands it over (String, Integer, Long,
     *        String[] or byte[], depending on the type)
     * @throws ServiceException if the value cannot be converted
     */
    public String convert(int type, Object value) throws ServiceException;

}
