/*
 * Wizard-bean version of the product condition above. It is true when the registry holds a
 * software object for the UID of the bean named by beanId, and it reaches the resolver and
 * registry through the owning wizard's services. Registry errors are logged and yield false.
 */
package com.installshield.extras.wizard.condition;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

/**
 * A condition that checks if a particular bean is already installed.
 */
public class AlreadyInstalledCondition extends WizardBeanCondition
{

    /** Id of the bean whose UID is looked up in the registry. */
    private String beanId = "";

    public boolean evaluateTrueCondition()
    {
	SoftwareObject[] serviceObj = null;

	try {
	    // One services object serves both for resolving strings and for looking up the registry.
	    WizardServices services = getWizardBean().getWizard().getServices();
	    String id = services.resolveString( beanId );
	    RegistryService registry =
		(RegistryService)services.getService( "registryService" );
	    // "$P(id.key.UID)" is resolved to the bean's UID. For example, beanId "core" yields the
	    // lookup string "$P(core.key.UID)".
	    serviceObj =
		registry.getSoftwareObjects( services.resolveString( new StringBuffer().append( "$P(" ).append(
			id ).append( ".key.UID)" ).toString() ) );

	} catch ( ServiceException e ) {
	    logEvent( this, "err", new StringBuffer().append(
		    "Can not use RegistryService: " ).append( e.toString() ).toString() );
	    // A registry lookup failure makes the condition false whatever the evaluate setting is.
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
	// An evaluate value of 2 inserts "not", giving for example "core must not already be
	// installed."
	if( getEvaluate() == 2 )
	    s = new StringBuffer().append( s ).append( "not " ).toString();

	return new StringBuffer().append( s ).append( "already be installed." ).toString();
    }

    public void build( WizardBuilderSupport support )
    {
	// An empty id cancels the build. The registry service is still declared afterwards.
	if ( beanId.equals( "" ) ) {
	    support.logEvent( this, "err", "Bean ID must be specified" );
	    support.setBuildCanceled( true );
	}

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
