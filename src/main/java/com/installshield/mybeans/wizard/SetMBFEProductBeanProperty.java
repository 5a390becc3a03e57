/*
 * Wizard action that writes a retained property value onto a product bean in /product.xml through
 * the product service. Build checks that a bean id and a property name are set before declaring
 * the service. Execute resolves the id, name and value and writes them only when a user interface
 * is present.
 */
package com.installshield.mybeans.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

public class SetMBFEProductBeanProperty extends WizardAction {

private String productBeanId;
private String productBeanPropertyName;
/**
 * Not checked by build, so it may still be null when it is passed to resolveString.
 */
private String value;

@Override
public void build(WizardBuilderSupport support) {
	// Both checks run before deciding, so one build reports every missing field; the product
	// service is declared only when both are present.
	boolean proceed = true;
	
	if(productBeanId == null || productBeanId.length() <= 0) {
		//log error		
		support.logEvent(this, "err", "You must specify a value for the product bean id");
		proceed = false;
	}
	
	if(productBeanPropertyName == null || productBeanPropertyName.length() <= 0) {
		//log error
		support.logEvent(this, "err", "You must specify a value for the product bean property name");
		proceed = false;
	}
	
	if(proceed) {
	    //declare require services
		support.putRequiredService("productService");
	}
	else support.setBuildCanceled(true);
	

}

@Override
public void execute(WizardBeanEvent event) {
	// Any ServiceException, including a failure to fetch the service, is logged as a warning with
	// the resolved bean id and property name, and execute returns normally.
	try {
		ProductService ps = (ProductService)this.getService("productService");
		
		// With no user interface the property is not written.
		if( this.getWizard().getUI() != null ) {
			ps.setRetainedProductBeanProperty("/product.xml", resolveString(productBeanId), resolveString(this.productBeanPropertyName), resolveString(this.value));			
		}
		
		
	
	} catch (ServiceException se) {
		//log error
		this.logEvent(this, "wrn", "Unable to set product bean property " + resolveString(this.productBeanId) + "." + resolveString(this.productBeanPropertyName) + " " + se);
	}
	
}

public String getProductBeanId() {
	return productBeanId;
}

public String getProductBeanPropertyName() {
	return productBeanPropertyName;
}

public String getValue() {
	return value;
}

public void setProductBeanId(String productBeanId) {
	this.productBeanId = productBeanId;
}

public void setProductBeanPropertyName(String productBeanPropertyName) {
	this.productBeanPropertyName = productBeanPropertyName;
}

public void setValue(String value) {
	this.value = value;
}

	
}
