/*
 * Reads one Windows registry value at run time and exposes it as a string through getValue. build
 * marks the registry service as required and packages the helper and converter classes; execute
 * resolves key and valueName through resolveString, falls back to a
 * DefaultWin32RegistryValueConverter when none is set, and hands the lookup to RegistryUtils.
 * Setters must be called before execute, which reads the fields as they stand.
 */
package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.util.Dictionary;

public class Win32GetRegistryValueAction extends WizardAction { 

    /**
     * Defaults to HKEY_LOCAL_MACHINE; setHive can replace it with another Win32RegistryService
     * hive constant.
     */
    private int hive = Win32RegistryService.HKEY_LOCAL_MACHINE;
    private java.lang.String key = "";
    private java.lang.String valueName = "";
    private java.lang.String value = "";
    private boolean expandStringValue = true;
    /**
     * Stays null until setConverter is called or execute installs the default converter, which is
     * then kept for later runs.
     */
    private Win32RegistryValueConverter converter = null;    

    /** 
     *
     * Called by the Setup Designer to verify the bean at design time.
     *
     * Overridden to specify a Win32RegistryService is required.
     */
	public void build(com.installshield.wizard.WizardBuilderSupport builder) {

		builder.putRequiredService("win32RegistryService");
    		try {    
    			builder.putClass(RegistryUtils.class.getName());
    		        builder.putClass(Win32RegistryValueConverter.class.getName());
    			if (converter!=null) {
    				// Packages the concrete class of a custom converter so it can be loaded at run
    				// time.
    				builder.putClass(converter.getClass().getName());
    			}
    		        builder.putClass(DefaultWin32RegistryValueConverter.class.getName());       
    		} catch (java.io.IOException e) {
        		builder.logEvent(this, "err", e);                   
    		}          
	}
        
	public java.util.Dictionary buildCategories() {
        	Dictionary categories = super.buildCategories();
        	// Adds the "win32ppk" category, with an empty value, to those inherited from the
        	// superclass.
        	categories.put("win32ppk", "");
        	return categories;
    	}

 
    public com.installshield.wizard.platform.win32.registry.Win32RegistryValueConverter getConverter() {
	return converter;
    }

    public boolean getExpandStringValue() {
	return expandStringValue;
    }	

    /**
     * Execute this action.
     */
    public void execute(WizardBeanEvent evt) {

	// Cleared first, so a ServiceException leaves an empty string instead of the previous run's
	// result.
	value = "";
	try {
		Win32RegistryService regService = (Win32RegistryService)getService("win32RegistryService");
		if (converter==null) converter = new DefaultWin32RegistryValueConverter();
		value = RegistryUtils.getRegistryValueAsString(regService, converter, hive, resolveString(key), resolveString(valueName), expandStringValue);
	} catch (ServiceException e) {
	}  
    }

    public int getHive() {
	return hive;
    }

    public java.lang.String getKey() {
	return key;
    }

    public java.lang.String getValue() {
	return value;
    }

    public java.lang.String getValueName() {
	return valueName;
    }

    public void setConverter(Win32RegistryValueConverter c) {
	converter = c;
    }
	
    public void setExpandStringValue(boolean expand) {
	expandStringValue = expand;
    }
    
    public void setHive(int hive) {
	this.hive = hive;
    }
	
    public void setKey(String s) {
	key = s;
    }

    public void setValueName(String s) {
	valueName = s;
    }


}
