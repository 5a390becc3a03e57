package com.installshield.mybeans.wizard;

import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardLog;

/**
 * Reads install locations from wizard variables and derives the JRE, profiles, Eclipse link and
 * jplugin locations into other wizard variables. Every field holds a variable name, not a path.
 */
public class SetMBFEWmbInstallLocationVariable extends com.installshield.wizard.WizardAction
{
	/**
	 * These are matched as substrings of os.name, so "Windows XP" matches WINDOWS and "SunOS"
	 * matches SOLARIS.
	 */
	private static String WINDOWS = "Windows";
	private static String LINUX = "Linux";
	private static String SOLARIS = "SunOS";
	private static String AIX = "AIX";
	private static String HPUX = "HP-UX";
	
	/**
	 * The first five names are inputs and go through resolveString before lookup. The other five
	 * are outputs and are used as given when values are set.
	 */
	private String variableMBFEOptPath = null;
	private String variableBroker6Path = null;
	private String variableToolkit6Path = null;
	private String variableBroker5Path = null;
	private String variableToolkit5Path = null;
	private String variableProfiles6Path = null;
	private String variableJrePath = null;
	private String variableJplugin5Path = null;
	private String variableEclipseLink6Path = null;
	private String variableEclipseLink5Path = null;


public String getVariableMBFEOptPath()
{
	return variableMBFEOptPath;
}
public void setVariableMBFEOptPath(String path)
{
	variableMBFEOptPath = path;
}
public String getVariableBroker6Path()
{
	return variableBroker6Path;
}
public void setVariableBroker6Path(String path)
{
	variableBroker6Path = path;
}
public String getVariableToolkit6Path()
{
	return variableToolkit6Path;
}
public void setVariableToolkit6Path(String path)
{
	variableToolkit6Path = path;
}
public String getVariableBroker5Path()
{
	return variableBroker5Path;
}
public void setVariableBroker5Path(String path)
{
	variableBroker5Path = path;
}
public String getVariableToolkit5Path()
{
	return variableToolkit5Path;
}
public void setVariableToolkit5Path(String path)
{
	variableToolkit5Path = path;
}
public String getVariableProfiles6Path()
{
	return variableProfiles6Path;
}
public void setVariableProfiles6Path(String path)
{
	variableProfiles6Path = path;
}
public String getVariableJrePath()
{
	return variableJrePath;
}
public void setVariableJrePath(String path)
{
	variableJrePath = path;
}
public String getVariableJplugin5Path()
{
	return variableJplugin5Path;
}
public void setVariableJplugin5Path(String path)
{
	variableJplugin5Path = path;
} 
public String getVariableEclipseLink6Path()
{
	return variableEclipseLink6Path;
}
public void setVariableEclipseLink6Path(String path)
{
	variableEclipseLink6Path = path;
} 
public String getVariableEclipseLink5Path()
{
	return variableEclipseLink5Path;
}
public void setVariableEclipseLink5Path(String path)
{
	variableEclipseLink5Path = path;
} 


/**
 * Called by the framework to perform the action when the wizard is run.
 */
public void execute(com.installshield.wizard.WizardBeanEvent evt)
{
	
	try
	{
		String os = System.getProperty("os.name");
		
		// Get the variable that holds the value for MBFE opt path = e.g. MBFE_OPT
		String MBFEOptPath = getServices().getISDatabase().getVariableValue(resolveString(getVariableMBFEOptPath()));
		// get the variable that holds the value for the broker6 path
		String WMBInstallStr = getServices().getISDatabase().getVariableValue(resolveString(getVariableBroker6Path()));
		// A null lookup result is taken to mean that product is not installed, and each later
		// block tests for it.
		String BrokerInstallStrFive = getServices().getISDatabase().getVariableValue(resolveString(getVariableBroker5Path()));
		String ToolkitInstallStr = getServices().getISDatabase().getVariableValue(resolveString(getVariableToolkit6Path()));
		String ToolkitInstallStrFive = getServices().getISDatabase().getVariableValue(resolveString(getVariableToolkit5Path()));
		String jreLocation = null;
		// The JRE is chosen in this order: broker 6, toolkit 6, broker 5, toolkit 5, then the
		// installer's own JRE. The first non-null location wins, so reordering the branches
		// changes which JRE is picked.
		if ( null != WMBInstallStr)
		{
			// $N(...) resolves to the native path form, so the forward slashes work on every OS.
			jreLocation = resolveString("$N(" + WMBInstallStr + "/jre)");   // e.g. /opt/ibm/mqsi/6.0.0.4/jre  any OS
		} 
		else if (null != ToolkitInstallStr)
		{
			jreLocation = resolveString("$N(" + ToolkitInstallStr + "/eclipse/jre)");
		} 
		else if (null != BrokerInstallStrFive)
		{
			// Special for WMB 5 Linux  can be /opt/mqsi or /usr/opt/mqsi       /opt/mqsi/_ibjvm/jre
			if(os.indexOf(LINUX) != -1)   // If OS is LINUX
			{
				// For broker 5 on Linux, AIX and Solaris the JRE is a fixed path and the broker 5
				// install location is ignored. Only other systems derive it from that location.
				jreLocation = "/opt/mqsi/_ibjvm/jre";
			}
			// Special for WMB 5 AIX  can be /opt/mqsi or /usr/opt/mqsi
			else if(os.indexOf(AIX) != -1)   // If OS is AIX
			{
				jreLocation = "/usr/opt/mqsi/_ibjvm/jre";
			}
			// Special for WMB 5 Solaris  can be /opt/mqsi or /usr/opt/mqsi
			else if(os.indexOf(SOLARIS) != -1)   // If OS is SOLARIS
			{
				// Unlike the Linux and AIX paths, this one has no trailing /jre.
				jreLocation = "/opt/mqsi/_ibjvm";
			}  else {
				jreLocation = resolveString("$N(" + BrokerInstallStrFive + "/jre)");   // e.g. c:/Program Files/IBM/WMB5/jre	
			}	
		}
		else if (null != ToolkitInstallStrFive)
		{
			jreLocation = resolveString("$N(" + ToolkitInstallStrFive + "/eclipse/jre)");
		} 
		else 
		{
			// Fall back to JRE that the installer is running under
			// Get the JRE from the Install shield environment
			jreLocation = System.getProperty("java.home");
		}
		// These two stay null unless broker 6 or toolkit 6 respectively is installed.
		String profiles6Location = null;
		String eclipseLink6Location = null;
		// =============================================================================
		// Configure the PROFILES6 location where the users profiles can be stored
		// a) If WMB 6 is installed then use the common MQSI profiles location
		// b) Else the profiles location is left unset
		// =============================================================================
	  	if(WMBInstallStr != null )
	  	{
		  	if (os.indexOf(WINDOWS) != -1){
		  		// Get the variable "ALLUSERSPROFILE" from the operating system			
		  		String allUsersProfilePath = resolveString("$E(ALLUSERSPROFILE)");
		  		// $E reads the ALLUSERSPROFILE environment variable. This branch runs only on
		  		// Windows, so the suffix is written with backslashes.
		  		profiles6Location = allUsersProfilePath + "\\Application Data\\IBM\\MQSI\\common\\profiles";
		  	}else
		  	{
		  		profiles6Location = "/var/mqsi/common/profiles";
		  	}
	  	}
		// =============================================================================
		// Configure the eclipse links location
		// =============================================================================
	  	if(ToolkitInstallStr != null )
	  	{
    			eclipseLink6Location = resolveString("$N(" + ToolkitInstallStr + "/eclipse/links)");// e.g. c:\Program Files\IBM\WMB\6.1\eclipse\links
	  	}
		// =============================================================================
		// Configure eclipse 5 plug-ins directory Plugins directory is set to the "jplugin" directory e.g. Results /opt/mqsi/jplugin on Solaris
		// =============================================================================
		String jplugin5Location = null;
		// Like the two above, these stay null when the matching version 5 product is absent.
		String eclipseLink5Location = null;

	  	if(BrokerInstallStrFive != null )
	  	{
	  		jplugin5Location = resolveString("$N(" + BrokerInstallStrFive + "/jplugin)");
	  	}
		// =============================================================================
		// Configure Eclipse 5 link directory
		// =============================================================================
	  	if(ToolkitInstallStrFive != null )
	  	{
			eclipseLink5Location = resolveString("$N(" + ToolkitInstallStrFive + "/eclipse/links)");  // e.g. c:/Program Files/IBM/WMB5/Toolkit/eclipse/links
	  	}
		// =============================================================================
		// Set the variables
		// =============================================================================
		getServices().getISDatabase().setVariableValue(getVariableJrePath(), jreLocation);
		getServices().getISDatabase().setVariableValue(getVariableProfiles6Path(), profiles6Location);
		getServices().getISDatabase().setVariableValue(getVariableEclipseLink6Path(), eclipseLink6Location);
		getServices().getISDatabase().setVariableValue(getVariableJplugin5Path(), jplugin5Location);
		getServices().getISDatabase().setVariableValue(getVariableEclipseLink5Path(), eclipseLink5Location);
	}
	
	catch ( com.installshield.wizard.service.ServiceException ex )
	{
		// Failures are logged only when log output and "err" events are both enabled. The
		// exception data is added only when stack traces are configured. Execution continues
		// either way.
		WizardLog log = getWizard().getWizardLog();
		if (log.isLogOutputEnabled() && isEventLogged( "err" ))
		{
			logEvent (this, "err", "Error occurred getting SetMBFEWmbInstallLocationVariable.");
			if(log.getLogExceptionStackTraces())
			{
				logEvent (this, "err", ex.getData());
			}
		}

	}catch(Exception ex) {
		// Any other exception is logged and swallowed, so the wizard carries on.
		getServices().logEvent(this, "err", ex);
	}
}

/**
 * @param builder com.installshield.wizard.WizardBuilderSupport
 * Called by the Setup Designer to verify the bean at design time.
 */
public void build(WizardBuilderSupport builder)
{
	// Check that all the variables required for this bean have been supplied
	if (variableMBFEOptPath == null || variableMBFEOptPath.equals(""))
	{
		// Every property is checked rather than stopping at the first, so one build reports all
		// missing names.
		builder.logEvent(this, "err",  "Variable MBFE Opt Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableBroker6Path == null || variableBroker6Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Broker6 Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableToolkit6Path == null || variableToolkit6Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Toolkit6 Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableBroker5Path == null || variableBroker5Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Broker5 Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableToolkit5Path == null || variableToolkit5Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Toolkit5 Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableProfiles6Path == null || variableProfiles6Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Profiles6 Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableJrePath == null || variableJrePath.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Jre Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableJplugin5Path == null || variableJplugin5Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Jplugin5 Path must be specified");
		builder.setBuildCanceled( true );
	}
	if (variableEclipseLink6Path == null || variableEclipseLink6Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Eclipse6 Link Path must be specified");
		builder.setBuildCanceled( true );
	}
	
	if (variableEclipseLink5Path == null || variableEclipseLink5Path.equals(""))
	{
		builder.logEvent(this, "err",  "Variable Eclipse5 Link Path must be specified");
		builder.setBuildCanceled( true );
	}
}
private void log(String message)
{
	logEvent( this, "dbg", message ); 

}
}
