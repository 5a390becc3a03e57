/*
 * Installer wizard action that checks whether a prerequisite IBM message broker or toolkit, in
 * version 6 or version 5, is present before setup goes on, and whether version 5 meets a minimum
 * level. execute picks the platform from the os.name property and runs the version 6 check, which
 * reads property files on disk. It also runs that platform's version 5 check, which uses rpm,
 * pkgparam or lslpp output or the legacy VPD registry, and returnInfoValue folds both results into
 * one status code. Per-product results travel through the instance arrays productIsInstalled,
 * productInstallPath and retInfo5, indexed by BROKER6, TOOLKIT6, BROKER5 and TOOLKIT5, and found
 * install paths are written into installer variables named by bean properties. A failed check asks
 * the user, or in silent mode reads a response variable, and a refusal exits the wizard with code
 * 1000.
 */
package com.installshield.mybeans.wizard;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.legacyregistry.LegacyRegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class CheckWMBProductLegacyInstallation
 */
public class CheckWMBProductLegacyInstallation extends WizardAction
{
 //   error codes
    private static int NO_IBM_PRODUCT_FOUND		= -1;
    /**
     * Status codes kept per product in retInfo5 and passed to showContinueMsg to pick the silent
     * response variable; execute's switch matches them by their literal values -1 to 3, so
     * renumbering them means changing that switch too.
     */
    private static int PRODUCT_OK			= 0;
    private static int NO_VPD_FILE_FOUND		= 1;
    private static int NO_PRODUCT_INSTALLED		= 2;
    private static int WRONG_PRODUCT_VERSION 	= 3;
    
//   Array indexes
    private static int BROKER6 = 0;
    /**
     * Positions in productIsInstalled, productInstallPath and retInfo5; each slot belongs to one
     * product, and execute copies the four path slots to the four installer variables in this
     * order.
     */
    private static int TOOLKIT6 =1;
    private static int BROKER5 = 2;
    private static int TOOLKIT5 =3;
    
//  silent response var name
    private static String SILENTE_NO_BROKER_PRODUCT_FOUND_RESPONSE_VAR		= "continueNoBrokerFound";
    /**
     * In silent mode the wizard continues past a failed check only when the variable matching the
     * failure code resolves, through $V(name), to exactly the lowercase text true; TRUE or yes do
     * not count.
     */
    private static String SILENTE_NO_VPD_FILE_FOUND_RESPONSE_VAR                = "continueMissingVpdFile";
    private static String SILENTE_NO_PRODUCT_INSTALLED_RESPONSE_VAR           	= "continueWbimbNotInstalled";
    private static String SILENTE_WRONG_PRODUCT_VERSION_RESPONSE_VAR 	= "continueWbimbWrongVersion";
    
    private static String CONTINUE_MSG = "Do you want to continue anyway?";
    /**
     * Resolved once when the class loads; showContinueMsg offers these two strings as the answer
     * choices, with NO preselected.
     */
    private static String YES = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources","yes");
    private static String NO = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources","no");
   
    // Environment keywords
    private static String WINDOWS = "Windows";
    /**
     * Substrings searched for in the os.name system property; execute tests them in the order
     * Windows, AIX, HP-UX, SunOS, Linux and the first match wins.
     */
    private static String LINUX = "Linux";
    private static String SOLARIS = "SunOS";
    private static String AIX = "AIX";
    private static String HPUX = "HP-UX";
    
    // Windows registry key entry to store Message Brokers Toolkit 6.0.0
    private static String TOOLKIT6_WIN_INSTALL_PRODUCT_KEY = "SOFTWARE\\IBM\\WebSphere Message Brokers Toolkit\\product\\com.ibm.wmbt";
    
    // Dialog Box parameterization
    private static String 	msgDialogBoxTitle = "Prerequisite Software Check Failed";
    // Required Product name
    private static String wbimb5ProductName = "IBM WebSphere Business Integration Message Broker";
    /**
     * Used only in dialog text and log lines; wbimb5ProductName plus the required version forms
     * the product named in the failure message.
     */
    private static String toolkit5ProductName = "IBM Message Brokers Toolkit for WebSphere Studio";
    private static String wmb6ProductName = "IBM WebSphere Message Broker";
    private static String toolkit6ProductName = "IBM WebSphere Message Brokers Toolkit";
    // Broker6 var
    private String variableBroker6Path = "";
    // Toolkit6 var
    private String variableToolkit6Path = "";
    // Broker5 var
    private String variableBroker5Path = "";
    // Toolkit5 var
    private String variableToolkit5Path = "";
    // Wbimb 5 package names per platform
    // (on Windows a comma-separated list: broker package name, then Toolkit package name)
    private String wbimb5WindowsPackage = "";
    /**
     * Each is passed verbatim to a package query: rpm -q on Linux, pkgparam on Solaris, lslpp on
     * AIX, and as a registry lookup name on Windows and in the Linux fallback; build cancels
     * packaging if any is empty.
     */
    private String wbimb5AixPackage = "";
    private String wbimb5SolarisPackage = "";
    private String wbimb5LinuxPackage = "";

    // minimum version of required Wbimb product
    private int wbimb5RequiredMajorVer;
    /**
     * Minimum accepted major, minor and update level, compared in that order by validateVersion;
     * the same three values apply to the version 5 broker and toolkit alike.
     */
    private int wbimb5RequiredMinorVer;
    private int wbimb5RequiredUpdateVer;
    
    /**
     * Failure message template: execute fills $ProductNameAndVersion$ first and then $Reason$ with
     * one of the three reason strings below, while msgNoProductFound replaces the whole text when
     * nothing is found.
     */
    private String predefiniteMsg = "Prerequisite software $ProductNameAndVersion$ (or higher) not found ('$Reason$').";
    private String msgNoVPDFile = "vdp.properties file missing";
    private String msgWrongVersion= "wrong Version or CSD level detected";
    private String msgNoPackageInstalled= "package not installed";
    private String msgNoProductFound = "No IBM WebSphere Broker product found!";
    
    // needed for log error messages
    private String versionFound;
    
    // installation state of the 4 products (indexed by BROKER6, TOOLKIT6, BROKER5, TOOLKIT5)
	private boolean [] productIsInstalled = {false,false,false,false};    
	/**
	 * Filled in during execute; a slot of productInstallPath stays null when its product is not
	 * found, and each retInfo5 slot holds NO_IBM_PRODUCT_FOUND until a version 5 check sets it.
	 */
	private String [] productInstallPath  = {null,null,null,null};
	private int [] retInfo5	= {NO_IBM_PRODUCT_FOUND,NO_IBM_PRODUCT_FOUND,NO_IBM_PRODUCT_FOUND,NO_IBM_PRODUCT_FOUND};

	//------------------ Begin Bean get/set methods -----------------------

	public String getWbimb5WindowsPackage() { return wbimb5WindowsPackage; }
	public void setWbimb5WindowsPackage(String value) { wbimb5WindowsPackage = value; }

	public String getWbimb5AixPackage() { return wbimb5AixPackage; }
	public void setWbimb5AixPackage(String value) { wbimb5AixPackage = value; }

	public String getWbimb5SolarisPackage() { return wbimb5SolarisPackage; }
	public void setWbimb5SolarisPackage(String value) { wbimb5SolarisPackage = value; }

	public String getWbimb5LinuxPackage() { return wbimb5LinuxPackage; }
	public void setWbimb5LinuxPackage(String value) { wbimb5LinuxPackage = value; }

	public int getWbimb5RequiredMajorVer() { return wbimb5RequiredMajorVer; }
	public void setWbimb5RequiredMajorVer(int value) { wbimb5RequiredMajorVer = value; }

	public int getWbimb5RequiredMinorVer() { return wbimb5RequiredMinorVer; }
	public void setWbimb5RequiredMinorVer(int value) { wbimb5RequiredMinorVer = value; }
	
	public int getWbimb5RequiredUpdateVer() { return wbimb5RequiredUpdateVer; }
	public void setWbimb5RequiredUpdateVer(int value) { wbimb5RequiredUpdateVer = value; }

	/**
	 * These four properties hold names of installer variables, not paths: execute stores each
	 * found install path into the variable so named.
	 */
	public String getVariableBroker6Path() { return variableBroker6Path; }
	public void setVariableBroker6Path( String value ) { variableBroker6Path = value; }
	
	public String getVariableToolkit6Path() { return variableToolkit6Path; }
	public void setVariableToolkit6Path( String value ) { variableToolkit6Path = value; }
		
	public String getVariableBroker5Path() { return variableBroker5Path; }
	public void setVariableBroker5Path( String value ) { variableBroker5Path = value; }
	
	public String getVariableToolkit5Path() { return variableToolkit5Path; }
	public void setVariableToolkit5Path( String value ) { variableToolkit5Path = value; }
	
	//------------------ End Bean get/set methods -----------------------
	
	//------------------ Begin Bean method -----------------------
        /**
         * Method performs all checks and makes all required actions
         *
         * @param dde com.installshield.wizard.WizardBeanEvent
         */
	public void execute( WizardBeanEvent dde ){
	// Starts as NO_IBM_PRODUCT_FOUND, so an OS matching none of the branches below ends in the
	// no-product dialog.
	int ret = -1;

	try {
		
		String title 	= msgDialogBoxTitle;
		// With required levels 5, 0 and 4 this yields the broker name followed by 5.0.4, which
		// replaces $ProductNameAndVersion$; $Reason$ is filled later per failure case.
		String myProduct 	= wbimb5ProductName + " " + getWbimb5RequiredMajorVer() + "." + getWbimb5RequiredMinorVer() + "." + getWbimb5RequiredUpdateVer();
		String msg 	= replaceString (predefiniteMsg,"$ProductNameAndVersion$",myProduct);

		String osNameAndVersion=System.getProperty("os.name");
		log( "System OS Name: " + osNameAndVersion );

		// ------------------------------------------------------------------------------------------------
		// Work path on Operative Systems
		// ------------------------------------------------------------------------------------------------

		// ****************************************************************************
		// Check on WINDOWS platform
		// ****************************************************************************
		
		if(osNameAndVersion.indexOf(WINDOWS) != -1)
		{
		  	// Both arguments are always evaluated, left to right, so the version 6 check runs
		  	// first and the version 5 checks run even when a version 6 product is found, filling
		  	// every path slot before the slots are stored below.
		  	ret = returnInfoValue(checkWMB6orToolkitInstallation(WINDOWS),
		  					performWindows5orToolkitInstallationChecks(), WINDOWS);
		}
		else	
		
		// ****************************************************************************
		// Check on AIX platform
		// ****************************************************************************
		if(osNameAndVersion.indexOf(AIX) != -1)
		{
		  	ret = returnInfoValue(checkWMB6orToolkitInstallation(AIX),
		  					performAixWbimb5orToolkitInstallationChecks(), AIX);
		}
		else	
		
		// ****************************************************************************
		// HP-UX platform - unsupported, treated as no product found
		// ****************************************************************************
		if(osNameAndVersion.indexOf(HPUX) != -1)	
		{
			log(HPUX + " unsupported OS" );
			// No check runs here, so every path slot stays null when copied below and the user
			// gets the no-product dialog.
			ret = NO_IBM_PRODUCT_FOUND;
		}
		else 
		
		// ****************************************************************************
		// Check on SOLARIS platform
		// ****************************************************************************
		if(osNameAndVersion.indexOf(SOLARIS) != -1)
		{
			ret = returnInfoValue(checkWMB6orToolkitInstallation(SOLARIS),
					performSolarisWbimb5orToolkitInstallationChecks(), SOLARIS);
		}
		else 
		
		// ****************************************************************************		
		// Check on LINUX platform
		// ****************************************************************************
		if(osNameAndVersion.indexOf(LINUX) != -1 )
		{
		 	ret = returnInfoValue(checkWMB6orToolkitInstallation(LINUX),
		 					performLinuxWbimb5orToolkitInstallationChecks(), LINUX);
		}
		else
		// ****************************************************************************
		// UNMANAGED OPERATIVE SYSTEM
		// ****************************************************************************		
		{
			log(osNameAndVersion + " unsupported OS" );
		}

		// Stored before any dialog, so the variables hold whatever paths were found even if the
		// user then quits; a slot left null is passed as it is.
		getServices().getISDatabase().setVariableValue( getVariableBroker6Path(),productInstallPath[BROKER6]);
		getServices().getISDatabase().setVariableValue( getVariableToolkit6Path(),productInstallPath[TOOLKIT6]);
		getServices().getISDatabase().setVariableValue( getVariableBroker5Path(),productInstallPath[BROKER5]);
		getServices().getISDatabase().setVariableValue( getVariableToolkit5Path(),productInstallPath[TOOLKIT5]);

		// The case labels are the literal status codes: -1 uses the fixed no-product text, 1 to 3
		// put their reason into the template, and any answer other than continue exits with 1000.
		switch(ret) {
				
				case -1: // No IBM product found.
					// Display dialog warning (continue with setup ?):
					msg = msgNoProductFound; 
					if( showContinueMsg( getWizard(), title, msg, NO_IBM_PRODUCT_FOUND) == false ) {
					// Exit the wizard
					getWizard().exit( 1000 );    
    					}
					break;
					
				case 0: // requisite found
					log("Prerequisite installed");
					break;	
					
				case 1: // vpd file not found
					// if no vpd.properties exists we cannot check whether required product
					// is already installed. We must show the request to continue or quit.
					msg = replaceString (msg,"$Reason$",msgNoVPDFile);
					if (showContinueMsg(getWizard(), title, msg, NO_VPD_FILE_FOUND )==false )
					{
						getWizard().exit( 1000 );
					}
					break;	
					
				case 2: // no product installed
					msg = replaceString (msg,"$Reason$",msgNoPackageInstalled);
					if (showContinueMsg(getWizard(), title, msg, NO_PRODUCT_INSTALLED)==false )
					{
						getWizard().exit( 1000 );
					}
					break;	
					
				case 3:	// bad version installed
					msg = replaceString (msg,"$Reason$",msgWrongVersion);
					if ( showContinueMsg(getWizard(), title, msg, WRONG_PRODUCT_VERSION)==false)
					{
						getWizard().exit( 1000 );
					}
					break;	
				
				// Any code outside -1 to 3 ends the wizard at once without a dialog.
				default:
					getWizard().exit( 1000 );
				
				}
			}
			catch ( ServiceException se )
			{
				 // A ServiceException from the registry or file service lookups is only logged
				 // when error logging is on; no dialog is shown and execute returns, so the wizard
				 // goes on.
				 WizardLog logObj = getWizard().getWizardLog();
		         if( logObj.isLogOutputEnabled() && isEventLogged( "err" ) )
		         {
		            logEvent( this, "err", "Error occurred getting CheckWMBProductLegacyInstallation." );
		            if( logObj.getLogExceptionStackTraces() )
		               logEvent( this, "err", se.getData() );
		         }
			}
			catch( Exception e ){
				// Parse errors from the version fields (NumberFormatException,
				// NoSuchElementException), an empty install.properties and a missing second
				// Windows package name all end up in this handler.
				getServices().logEvent( this, "err", e );
				// the check could not be completed: ask as when no product is found
				if( showContinueMsg( getWizard(), msgDialogBoxTitle, msgNoProductFound, NO_IBM_PRODUCT_FOUND) == false )
					getWizard().exit( 1000 );
			}
			
	}   // End of execute() method

        /**
         * Perform bean building
         *
         * @param builder WizardBuilderSupport
         */
        public void build(WizardBuilderSupport builder)
        {
            // Each empty property is logged and cancels the build, but checking continues so all
            // missing properties are reported in one pass.
            if(wbimb5WindowsPackage.equals(""))
            {
                builder.logEvent(this, "err", "Wbimb5 Windows Package must be specified");
                builder.setBuildCanceled(true);
            }
            if(wbimb5AixPackage.equals(""))
            {
                builder.logEvent(this, "err", "Wbimb5 Aix Package must be specified");
                builder.setBuildCanceled(true);
            }
            if( wbimb5SolarisPackage.equals(""))
            {
                builder.logEvent(this, "err", "Wbimb5 Solaris Package must be specified");
                builder.setBuildCanceled(true);
            }
            if(wbimb5LinuxPackage.equals(""))
            {
                builder.logEvent(this, "err", "Wbimb5 Linux Package must be specified");
                builder.setBuildCanceled(true);
            }
            
            if(variableBroker6Path.equals(""))
            {
            	builder.logEvent(this, "err", "Variable Broker6 Path name Key must be specified");
                builder.setBuildCanceled(true);
            }
            if(variableToolkit6Path.equals(""))
            {
            	builder.logEvent(this, "err", "Variable Toolkit6 Path name Key must be specified");
                builder.setBuildCanceled(true);
            }
            if(variableBroker5Path.equals(""))
            {
                builder.logEvent(this, "err", "Variable Broker5 Path name Key must be specified");
                builder.setBuildCanceled(true);
            }
            if(variableToolkit5Path.equals(""))
            {
                builder.logEvent(this, "err", "Variable Toolkit5 Path name Key must be specified");
                builder.setBuildCanceled(true);
            }
            
            // This reads os.name of the JVM running the build; Windows and Linux are the platforms
            // whose checks call checkLegacyRegistryService, which looks up this service.
            String osNameAndVersion = System.getProperty("os.name");
            
            if( osNameAndVersion.indexOf( WINDOWS ) != -1 ||
        		osNameAndVersion.indexOf( LINUX ) != -1)
            {
                builder.putRequiredService( "legacyregistryService");
            }
            
        }
                
	//---------------------- end Bean public methods implementation --------------------------

	//------------------------- Bean Private & utility methods ------------------------------
				
	private boolean validateVersion(int requiredProductVersion, int requiredProductRelease, int requiredProductUpdateRelease, int foundProductVersion, int foundProductRelease, int foundProductUpdateRelease)
	{
		// Compares major, then minor, then update, deciding at the first field that differs;
		// required 5.0.4 accepts 5.0.4, 5.0.5 and 5.1.0 and rejects 5.0.3 and 4.9.9.
		if (foundProductVersion > requiredProductVersion) 	
			return true;
		if (foundProductVersion < requiredProductVersion) 	
			return false;
		if (foundProductRelease > requiredProductRelease) 	
			return true; 
		if (foundProductRelease < requiredProductRelease) 	
			return false; 
		// Equal major and minor: the update level must reach the required one, so equality counts
		// as a pass.
		if (foundProductUpdateRelease >= requiredProductUpdateRelease) 		
			return true; 
				
		return false;
	}
	
	/**
		 * Display a dialog asking whether to continue or not. 
		 *
		 * @param w the running wizard
		 * @param title title of the dialog's window
		 * @param msg  dialog's message
		 * @param retVal int: error code of the failed check
		 * @return true if the user chose to continue anyway
		 */
		
		private boolean showContinueMsg(Wizard w, String title, String msg, int retVal)
		{
			// response starts as NO so that any path failing before an answer is set, including
			// the exceptions caught below, makes the method return false.
			WizardUI wUI = null;
			String response =NO;
			String silentOpt="false";
			TTYDisplay tty = null;
			
			try {
				
				wUI =  w.getUI();
				// no UI means silent mode
				if ( wUI == null)
				{
					// silent mode
					String responseVar = null;
					// Each failure code has its own response variable, so a silent run can accept
					// one kind of failure, such as a wrong version, while still stopping on
					// another; any other code leaves silentOpt false.
					switch (retVal)
					{ 
						case -1:
							responseVar  = SILENTE_NO_BROKER_PRODUCT_FOUND_RESPONSE_VAR;
							break;
						case 1:
							responseVar  = SILENTE_NO_VPD_FILE_FOUND_RESPONSE_VAR;
							break;
						case 2:
							responseVar  = SILENTE_NO_PRODUCT_INSTALLED_RESPONSE_VAR;
							break;
						case 3:
							responseVar  = SILENTE_WRONG_PRODUCT_VERSION_RESPONSE_VAR;
							break;
						default:
							responseVar  = null;
							silentOpt="false";
							break;	
					}	
					// did user set the response variable for continue ?
					if ( responseVar != null ) {
						// check response var value
						String resvar = "$V(" + responseVar +")";
						silentOpt = resolveString(resvar);
						}
					
					if (silentOpt.equals("true"))
					{
						response = YES;
						log( "Accepted prerequisite software installation (" + responseVar + " = true)");
					}
					else 
					{
						// Throw the exception to abort wizard
						response = NO;
						// The exception is caught below in this same method and logged with its
						// stack trace, and the method then returns false, which makes execute exit
						// the wizard.
						throw new WizardException(403,msg);
					}	
				}
				else
				{
					//take care of console mode issues(TTYUI)
					if ( wUI.getName().equals("console") )
					{
						// In the console UI a blank line, a horizontal rule and the title are
						// printed ahead of the prompt.
						tty = new TTYDisplay();
						tty.printLine();
						tty.printHRule();
						tty.printLine(title);
					}
					msg += "\n" + CONTINUE_MSG;
					// The message gains the continue question, and the user picks between YES and
					// NO with NO as the default.
					response = (String)w.getServices().getUserInput(title, msg, new String[]{YES, NO}, new String( NO ));
				}
			}
			catch (WizardException we){
				StringWriter buffer = new StringWriter();
				PrintWriter pw = new PrintWriter(buffer);
				buffer.write(we.toString()+"\nStack Trace:\n");
				we.printStackTrace(pw);
				logEvent( this, "err", buffer.toString());
				}
			catch (Exception e){
				log(e.getMessage());
			}
			// Reference comparison: true only when response refers to the same String object as
			// YES, as assigned in the silent branch.
			return (response == YES);
		}

	/**
	 * Every diagnostic of this class goes through here at the dbg event level; errors are logged
	 * with err directly.
	 */
	private void log(String msg){
			logEvent( this, "dbg", msg);
		}
	
	/**
	 * Reads the command's standard output byte by byte until end of stream, writing each byte as
	 * one char, so multi-byte text is not decoded. An IOException or InterruptedException yields
	 * an empty string, which every caller treats as package not installed.
	 */
	private String processOutput( String cmd ) 
	{
		  try 
		  {
			    InputStream[] streams = runProcess( cmd );
			    InputStream iStr=streams[ 0 ];
			    StringWriter wrtr=new StringWriter();
			    int i;
			    while( ( i=iStr.read() ) >= 0 )
			    {
			    wrtr.write( i );
			    }
			    wrtr.close();
			    iStr.close();
			    streams[ 1 ].close();
			    return wrtr.toString();
		    } 
		  catch( IOException e ) 
		    {
		    e.printStackTrace();
		    return "";
		    } 
		    catch( InterruptedException e ) 
		    {
		    e.printStackTrace();
		    return "";
		    }
	  }
	  
	/**
	 * Runtime.exec(String) splits the command on whitespace without honoring quotes, so quote
	 * characters reach the program literally. Standard input is closed at once and the method
	 * waits for the process to end before handing back its stdout and stderr streams, which the
	 * caller must close.
	 */
	private InputStream[] runProcess( String cmd ) 
            throws IOException, InterruptedException 
	    {
	    Process prc=Runtime.getRuntime().exec( cmd );
	    prc.getOutputStream().close();
	    prc.waitFor();
	    InputStream[] arr=new InputStream[ 2 ];
	    arr[ 0 ]=new BufferedInputStream( prc.getInputStream() );
	    arr[ 1 ]=new BufferedInputStream( prc.getErrorStream() );
	    return arr;
	  }

	// Parses the version output of the platform's package manager;
	// returns major, minor and update level
	private int[]  splitVersion( String s, String OS) 
	{
		String s1="";
		int min=0;
		int maj=0;
		int upd=0;
		int fix=0;
		// The quotes come from the rpm query format, which exec passes through literally, so they
		// appear in the output itself.
		if(OS.equals(LINUX))
		{
			// output looks like 'version-release': keep the last quoted token
			StringTokenizer words=new StringTokenizer( s,"''" );

			while(words.hasMoreTokens())
			{
				s1=words.nextToken();
				log(s1);
			}
			// The version part holds major and minor and the release part holds fix and update;
			// '5.0-3.2' gives maj 5, min 0, fix 3, upd 2. A missing dash or dot throws
			// NoSuchElementException, which reaches execute.
			words=new StringTokenizer( s1,"-" );
			String s2=words.nextToken();
			String s3=words.nextToken();
	
			words=new StringTokenizer( s2,"." );
			maj=Integer.parseInt(words.nextToken());
			min=Integer.parseInt(words.nextToken());
			words=new StringTokenizer( s3,"." );
			fix=Integer.parseInt(words.nextToken());
			upd=Integer.parseInt(words.nextToken());
			log("RPM newest version found = "+maj+"."+min+"-"+fix+"."+upd);
	  	}
	  	if(OS.equals(SOLARIS))
		{
			StringTokenizer words=new StringTokenizer( s, "." );
			maj=Integer.parseInt(words.nextToken());
			min=Integer.parseInt(words.nextToken());
			fix=Integer.parseInt(words.nextToken());
			upd=Integer.parseInt(words.nextToken());
	  		log("PKGPARAM version found = "+maj+"."+min+"."+fix+"."+upd);
		}			
		if(OS.equals( AIX))
		{
			// the version is the third colon-separated field
			StringTokenizer words=new StringTokenizer( s, ":" );
			words.nextToken();
			words.nextToken();
			s1=words.nextToken();
			words=new StringTokenizer( s1, "." );
			maj=Integer.parseInt(words.nextToken());
			min=Integer.parseInt(words.nextToken());
			fix=Integer.parseInt(words.nextToken());
			upd=Integer.parseInt(words.nextToken());
	  		log("LSLPP version found = "+maj+"."+min+"."+fix+"."+upd);
		}
		int[] ret=new int[3];
		ret[ 0 ]=maj;
		ret[ 1 ]=min;
		ret[ 2 ]=upd;
		return ret;
	}

    /**
     * Looks up the newest VPD registry record for the given product name and records its outcome
     * in retInfo5[index] and its install location in productInstallPath[index]. Returns false when
     * the VPD file is absent or no record exists, and true whenever a record exists even at too
     * low a version; the caller reads retInfo5 to tell these apart. Also sets versionFound, which
     * the caller logs right after.
     */
    private boolean checkLegacyRegistryService(String operatingSystem, String requiredProductName, int index) throws ServiceException
    {
    	StringTokenizer tkn = null;
    	FileService fs = null;
        LegacySoftwareObject productRecord = null;
        int foundVersion = 0;
        int foundRelease = 0;
        int foundUpdate = 0;
        
		LegacyRegistryService registry = (LegacyRegistryService) getService("legacyregistryService");
	    fs = (FileService) getService( "fileService" );

	    // The lookup is made before the file check but only used when the VPD file exists, so a
	    // missing file takes precedence over a missing record.
	    productRecord = registry.getNewestSoftwareObject(requiredProductName);
	    if ( fs.isFile(registry.getVPDFileName()) == false)
	    {
	      	//  no vpd.properties is found
	    	retInfo5[index] = NO_VPD_FILE_FOUND;
	    	return false;
	    }
	    else
	    {
	    	if(productRecord==null)
	   		{
			  	retInfo5[index] = NO_PRODUCT_INSTALLED;
			  	return false;
	   		}
	   		else
		  	{
				SoftwareVersion version = productRecord.getKey().getVersion();
				productInstallPath[index] = productRecord.getInstallLocation();
				// Major and minor must be numeric strings; otherwise NumberFormatException
				// propagates to execute.
				foundVersion = Integer.parseInt(version.getMajor());
				foundRelease = Integer.parseInt(version.getMinor());
				if (operatingSystem.equals(WINDOWS))
				{
					foundUpdate = Integer.parseInt(version.getUpdate());
					versionFound = new String(foundVersion+"."+foundRelease+"."+foundUpdate);
				}	
				else
				{
					// not Windows: the update level is the second field of the maintenance string
					tkn = new StringTokenizer(version.getMaintenance(), ".");
					// A maintenance string such as 0.4 yields update level 4; with fewer than two
					// fields nextToken throws NoSuchElementException.
					tkn.nextToken();
					foundUpdate = Integer.parseInt(tkn.nextToken());
					versionFound = new String(foundVersion+"."+foundRelease+"."+foundUpdate);
	       		 }
				if( validateVersion(getWbimb5RequiredMajorVer(),getWbimb5RequiredMinorVer(),getWbimb5RequiredUpdateVer(),
		    		foundVersion,foundRelease,foundUpdate)== true)
				{
	        		retInfo5[index] = PRODUCT_OK;
	        		return true;
	    		} else
	    		{
	        		retInfo5[index] = WRONG_PRODUCT_VERSION;
	        		// A wrong version still returns true: the product is present, and retInfo5
	        		// carries the version failure.
	        		return  true;
	    		}	
	   		}
	   }
	}
	/**
	 * Detects version 6 products from files they leave on disk rather than from a package query:
	 * the broker's install.properties and, on Windows and Linux only, the toolkit's
	 * cdi_ref.properties. A missing or unreadable file is only logged, so each half runs on its
	 * own. Returns true if either product was found and fills their slots of productIsInstalled
	 * and productInstallPath.
	 */
	private boolean checkWMB6orToolkitInstallation(String OS) throws ServiceException 
	{
		InputStream broker6Properties = null;
		InputStream toolkit6CdiProperties = null;
		String strBroker6PropertiesPath = null;
		String strToolkit6CdiPath = null;
		
		try
		{
			if(OS.equals(WINDOWS))
			{
				String allUsersProfile = resolveString("$E(ALLUSERSPROFILE)");
				strBroker6PropertiesPath = allUsersProfile + "\\Application Data\\IBM\\MQSI\\install.properties";
			}
			else
			{
				strBroker6PropertiesPath = new String("//var//mqsi//install.properties");
			}
			broker6Properties = new FileInputStream(strBroker6PropertiesPath);
			log(wmb6ProductName + " 6.0.0 install.properties file found!");
			Properties prop = new Properties();
			prop.load(broker6Properties);
			Enumeration e = prop.propertyNames();
			productIsInstalled[BROKER6] = true;
			// The install path is taken from the first property name, not from a value, and with
			// several entries Properties defines no order. An empty file makes nextElement throw
			// NoSuchElementException, which is not caught here and reaches execute.
			productInstallPath[BROKER6] = e.nextElement().toString();
			log(wmb6ProductName + " 6.0.0 found: " + productInstallPath[BROKER6]);
		}
		catch(FileNotFoundException fnfe)
			{
				log(wmb6ProductName + ": " +"'" + strBroker6PropertiesPath + "'" + " not found!");
			}
		catch(java.io.IOException ioe)
		{
			log("checkWMB6orToolkitInstallation IOException: '" + ioe.getMessage() + "'");
		}
		finally
		{
			try { if(broker6Properties != null) broker6Properties.close(); } catch(IOException ioe) { }
		}

		try
		{
			// Solaris and AIX skip the toolkit check, leaving TOOLKIT6 false and its path null.
			if(OS.equals(WINDOWS) || OS.equals(LINUX))
			{
				String value = "";	
				if(OS.equals(WINDOWS))
				{
					value = resolveString("$D(os_main)");
				}
				else
				{
					value = "/etc";
				}
				// On Windows the base comes from resolving $D(os_main), on Linux it is /etc, and
				// the whole path is resolved through $N before the file is opened.
				strToolkit6CdiPath = resolveString("$N(" + value + "/IBM/RAT60/.sdpinst/cdi_ref.properties)");
				toolkit6CdiProperties = new FileInputStream(strToolkit6CdiPath);
				log(toolkit6ProductName + " 6.0.0 cdi_ref.properties file found!");
				Properties prop = new Properties();
				prop.load(toolkit6CdiProperties);
				// Only this key counts: a file without it leaves the toolkit marked not installed.
				String strValue = prop.getProperty("c_wb.b_wb.location");
				if(strValue != null)
				{
					productIsInstalled[TOOLKIT6] = true;
					productInstallPath[TOOLKIT6] = strValue;
					log(toolkit6ProductName + " 6.0.0 found: " + productInstallPath[TOOLKIT6]);
				}
				else
				{
					log(toolkit6ProductName + " 6 not found!");
				}
			}
		}
		catch(FileNotFoundException fnfe)
			{
				log(toolkit6ProductName + ": " +"'" + strToolkit6CdiPath + "'" + " not found!");
			}
		catch(java.io.IOException ioe)
		{
			log("checkWMB6orToolkitInstallation IOException: '" + ioe.getMessage() + "'");
		}
		finally
		{
			try { if(toolkit6CdiProperties != null) toolkit6CdiProperties.close(); } catch(IOException ioe) { }
		}
		return (productIsInstalled[BROKER6] || productIsInstalled[TOOLKIT6]);
	}
	
	/**
	 * Checks the version 5 broker and toolkit through the VPD registry, using the comma-separated
	 * package property: first token broker, second token toolkit. With a single token the second
	 * nextToken throws NoSuchElementException, which reaches execute. Returns true if either was
	 * found at all, whatever its version.
	 */
	private boolean performWindows5orToolkitInstallationChecks() throws ServiceException {
		StringTokenizer st = null;
		String singleWbimb5Pkg;
		String singleToolkit5Pkg;
		
		st = new StringTokenizer(getWbimb5WindowsPackage(), ",");
		
		singleWbimb5Pkg = st.nextToken().trim();
		productIsInstalled[BROKER5] = checkLegacyRegistryService(WINDOWS, singleWbimb5Pkg, BROKER5);
		if (productIsInstalled[BROKER5])
		{
			// versionFound was just set by the registry check for this product, so each log line
			// shows that product's own version.
			log(wbimb5ProductName + " " + versionFound + " found: " + productInstallPath[BROKER5]);
		}
		else
		{
			log(wbimb5ProductName + " 5 not found!");
		}
		
		singleToolkit5Pkg = st.nextToken().trim();
		productIsInstalled[TOOLKIT5] = checkLegacyRegistryService(WINDOWS, singleToolkit5Pkg, TOOLKIT5);
		if (productIsInstalled[TOOLKIT5])
		{
			log(toolkit5ProductName + " " + versionFound + " found: " + productInstallPath[TOOLKIT5]);
		}
		else
		{
			log(toolkit5ProductName + " 5 not found!");
		}
		
		return (productIsInstalled[BROKER5] || productIsInstalled[TOOLKIT5]);
	}

	/**
	 * Queries rpm for the broker package and falls back to the VPD registry under the same name
	 * only when rpm gives nothing or reports it missing. The toolkit is never checked here, so
	 * TOOLKIT5 stays false and the result depends on the broker alone.
	 */
	private boolean performLinuxWbimb5orToolkitInstallationChecks() throws ServiceException 
	{
	    String rpmMess;  
		int[] verNumber =new int[3];
	    
		// query the installed package version
		StringBuffer cmd = new StringBuffer();
		cmd.append("rpm -q --queryformat '%{VERSION}-%{RELEASE}' ");
		cmd.append(getWbimb5LinuxPackage());
		rpmMess =  processOutput(cmd.toString()).trim();
		
		// An empty string also covers a query that could not run, since processOutput returns
		// empty on IOException.
		if( rpmMess.length() == 0 || rpmMess.indexOf("not installed")!=-1)//package not found (or the query could not run)
		{
			// Check in vpd.properties
			retInfo5[BROKER5]=NO_PRODUCT_INSTALLED;

			log("Check on vpd.properties file");
			productIsInstalled[BROKER5] = checkLegacyRegistryService(LINUX, getWbimb5LinuxPackage(), BROKER5);	
			
			if (productIsInstalled[BROKER5])
			{
				log(wbimb5ProductName + " " + versionFound + " found: " + productInstallPath[BROKER5]);
			}
			else
			{
				log(wbimb5ProductName + " 5 not found!");
			}
		}
		else
		{
	    	verNumber = splitVersion(rpmMess, LINUX);
	    	productIsInstalled[BROKER5] = true;
	    	// An rpm hit uses the fixed install path /opt/mqsi/ rather than reading one from the
	    	// system.
	    	productInstallPath[BROKER5] = "/opt/mqsi/";
			log(wbimb5ProductName + " " + rpmMess + " found: " + productInstallPath[BROKER5]);
			// Correctly installed check version
	    	if(validateVersion(getWbimb5RequiredMajorVer(),getWbimb5RequiredMinorVer(),getWbimb5RequiredUpdateVer(),
	    			verNumber[0],verNumber[1],verNumber[2])== false){
	    			retInfo5[BROKER5] = WRONG_PRODUCT_VERSION;
	    	} 
	    	else
	    	{
	    			retInfo5[BROKER5] = PRODUCT_OK;
	    	}
		}
		
		return (productIsInstalled[BROKER5] || productIsInstalled[TOOLKIT5]);
	}

	/**
	 * Queries the package VERSION parameter with pkgparam; unlike Linux there is no VPD fallback,
	 * so empty output or an ERROR: line means not installed. Only the broker is checked, and its
	 * path is fixed at /opt/mqsi/.
	 */
	private boolean performSolarisWbimb5orToolkitInstallationChecks() throws ServiceException 
	{
		    String pkgparamMess;                    
			int[] verNumber=new int[3];
			StringBuffer cmd = null;
			
			// query the installed package version
		    cmd = new StringBuffer();
		    
			cmd.append("pkgparam ");
			cmd.append(getWbimb5SolarisPackage());
			cmd.append(" VERSION");
			pkgparamMess=  processOutput(cmd.toString()).trim();

            if(pkgparamMess.length() == 0 || pkgparamMess.indexOf("ERROR:")!=-1)//package not found (or the query could not run)
            {
            	retInfo5[BROKER5]=NO_PRODUCT_INSTALLED;
            	log(wbimb5ProductName + " 5 not found!");
            }
            else //found
            {
				verNumber=splitVersion(pkgparamMess, SOLARIS);
				productIsInstalled[BROKER5] = true;
				productInstallPath[BROKER5] = "/opt/mqsi/";
				log(wbimb5ProductName + " " + pkgparamMess + " found: " + productInstallPath[BROKER5]);

				// Correctly installed check version
		    	if(validateVersion(getWbimb5RequiredMajorVer(),getWbimb5RequiredMinorVer(),getWbimb5RequiredUpdateVer(),
		    			verNumber[0],verNumber[1],verNumber[2])== false){
		    			retInfo5[BROKER5] = WRONG_PRODUCT_VERSION;
		    	} 
		    	else{
		    			retInfo5[BROKER5] = PRODUCT_OK;
		    		}
			}
			 
			return (productIsInstalled[BROKER5] || productIsInstalled[TOOLKIT5]);
		}

	/**
	 * Same flow as Solaris but with lslpp's colon-separated listing: empty output or not installed
	 * text means absent, and the path is fixed at /usr/opt/mqsi/.
	 */
	private boolean performAixWbimb5orToolkitInstallationChecks() throws ServiceException 
	{
		String lslppMess;                   
		int[] verNumber=new int[3];
		StringBuffer cmd = null;
		
		// query the installed package version
	    cmd = new StringBuffer();
		cmd.append("lslpp -qcL ");
		cmd.append(getWbimb5AixPackage());
		lslppMess =  processOutput(cmd.toString()).trim();

		if( lslppMess.length() == 0 || lslppMess.indexOf("not installed")!=-1)//package not found (or the query could not run)
		{
			retInfo5[BROKER5]=NO_PRODUCT_INSTALLED;
			log(wbimb5ProductName + " 5 not found!");
		}
		else//found
		{ 
			verNumber=splitVersion(lslppMess, AIX);
			productIsInstalled[BROKER5] = true;
			productInstallPath[BROKER5] = "/usr/opt/mqsi/";
			log(wbimb5ProductName + " " + lslppMess + " found: " + productInstallPath[BROKER5]);
			// Correctly installed check version
	    	if(validateVersion(getWbimb5RequiredMajorVer(),getWbimb5RequiredMinorVer(),getWbimb5RequiredUpdateVer(),
	    			verNumber[0],verNumber[1],verNumber[2])== false){
	    			retInfo5[BROKER5] = WRONG_PRODUCT_VERSION;
	    	} 
	    	else{
	    			retInfo5[BROKER5] = PRODUCT_OK;
	    		}
		}
		return (productIsInstalled[BROKER5] || productIsInstalled[TOOLKIT5]);
	}
	
	/**
	 * Folds the two detection results into one status code for execute's switch. Nothing found
	 * gives NO_IBM_PRODUCT_FOUND; otherwise the version 5 status decides, on Windows the broker's
	 * if found or else the toolkit's, elsewhere only the broker's. When only a version 6 product
	 * was found the result stays PRODUCT_OK, so a version 5 failure alongside it raises no dialog.
	 */
	private int returnInfoValue(boolean productWMB6,boolean productWbimb5, String OS)
	{
		int ret=PRODUCT_OK;
		
		if ( productWMB6 == false && productWbimb5 == false) // both not found
		{
			ret = NO_IBM_PRODUCT_FOUND;
		}
		else 	// some product is installed
		{		
			if(OS.equals(WINDOWS))
			// Windows check succeeded at least for one IBM product
			{	
				// Example: broker 5 absent and toolkit 5 present at too low a version gives
				// WRONG_PRODUCT_VERSION (3), and the user is asked whether to continue.
				if(productIsInstalled[BROKER5] == true){	// broker5 found
					ret = retInfo5[BROKER5];
				}
				else if(productIsInstalled[TOOLKIT5] == true)	// toolkit5 found
				{
					ret = retInfo5[TOOLKIT5];
				}
			}
			else if(productIsInstalled[BROKER5] == true)
			{
				// ret of Broker5
				ret = retInfo5[BROKER5];
			}	
		}		
		return ret;
	}
	
        /**
         * replaceString - string replacement function
         *
         * @param source String - string in which the substring must be replaced
         * @param matchstring String - substring to be replaced
         * @param replacestring String - new substring to be put in source string
         *
         * @return String - source with every occurrence of matchstring replaced
         */
	private static String replaceString (final String source, final String matchstring, final String replacestring) {

	    int index = 0;
	    int oldindex = 0;
	    StringBuffer buf = new StringBuffer();

	    // Scans on from just past the previous match, so matches never overlap and inserted text
	    // is never searched again; replacing $Reason$ in the template yields the reason text
	    // inside the parentheses.
	    while ((index = source.indexOf (matchstring, oldindex)) >= 0) {

		buf.append(source.substring(oldindex, index));
		buf.append(replacestring);

		oldindex = index + matchstring.length();
	     }

	     // Appends the tail after the last match, or the whole source when there was no match.
	     buf.append(source.substring(oldindex));

	     return buf.toString();
	}

}
