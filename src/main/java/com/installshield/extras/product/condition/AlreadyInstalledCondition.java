/*
 * Product-bean condition that is true when the registry holds at least one software object whose
 * UID belongs to the bean named by beanId. A registry failure is logged and makes the condition
 * false. build insists on a bean id and declares the registry service that evaluation looks up.
 */
package com.installshield.extras.product.condition;

import com.installshield.product.ProductBeanCondition;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.ServiceException;

/**
 * A condition that checks if a particular bean is already installed.
 */
public class AlreadyInstalledCondition extends ProductBeanCondition
{

    /** Id of the bean whose UID is looked up in the registry. */
    private String beanId = "";

    public boolean evaluateTrueCondition()
    {
	SoftwareObject[] serviceObj = null;

	try {
	    // The id may itself contain placeholders, so it is resolved before it is used in the UID
	    // expression.
	    String id = getProductBean().getServices().resolveString( beanId );
	    RegistryService registry =
		(RegistryService)getProductBean().getServices().getService( "registryService" );
	    // The id is wrapped into a property expression and resolved to the bean's UID. For
	    // example, "core" becomes "$P(core.key.UID)".
	    serviceObj =
		registry.getSoftwareObjects( getProductBean().getServices().resolveString( new StringBuffer().append( "$P(" ).append(
			id ).append( ".key.UID)" ).toString() ) );

	} catch ( ServiceException e ) {
	    logEvent( this, "err", new StringBuffer().append(
		    "Can not use RegistryService: " ).append( e.toString() ).toString() );
	    // Failing to reach the registry counts as "not installed".
	    return false;
	}

	return serviceObj.length>0;
    }

    public String defaultName()
    {
	return "Already Installed Condition";
    }

    public String describe()
    {
	String s = new StringBuffer().append( beanId ).append( " must " ).toString();
	// An evaluate setting of 2 adds "not". For example, "core must not already be installed."
	if( getEvaluate() == 2 )
	    s = new StringBuffer().append( s ).append( "not " ).toString();

	return new StringBuffer().append( s ).append( "already be installed." ).toString();
    }

    public void build( ProductBuilderSupport support )
    {
	if ( beanId.equals( "" ) ) {
	    support.logEvent( this, "err", "Bean ID must be specified" );
	    support.setBuildCanceled( true );
	}

	// The service is declared even when the build is canceled.
	support.putRequiredService( "registryService" );
    }

    /**
     * Get the Bean Id. If none is set, the Bean Id is "".
     */
    public String getBeanId()
    {
	return beanId;
    }

    /**
     * Sets the Bean Id.
     */
    public void setBeanId( String beanId )
    {
	this.beanId = beanId;
    }

}
