package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.archive.IJARArchiveHandler;
import com.ibm.lex.lap.lapimport.LAPConstants;
import com.ibm.lex.lap.lapimport.LAStatus;
import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class LAPanel extends WizardPanel {

	private LicenseManager _licenseManager = null;

	private int _screenWidth = 600;

	private int _fontWidth = 18;

	// set once the bean has been initialized for the console
	private boolean beanInitialized = false;

	// The group directory
	public String sharedDir;

	public static String BEAN_ID = "lapanel";

	// -1 = no option, 0 = accept, 1 = decline
	private int iSelectedOption = -1;

	/**
	 * The constructor sets the title for this panel.
	 */
	public LAPanel() {
		setTitle("License Acceptance Panel");
		setBeanId("LAPanel");
	}

	/**
	 * Registers the packages and resource bundles needed at run time.
	 */
	public void build(WizardBuilderSupport support) {
		try {
			support.putPackage("com.ibm.lex.lap.awt");
			support.putPackage("com.ibm.lex.lap.lapimport");
			support.putPackage("com.ibm.lex.lap.isje");
			support.putPackage("com.ibm.lex.lap.system");
			support.putPackage("com.ibm.lex.lap.archive");

			support.putResourceBundles(
					"com.ibm.lex.lap.res.LapResource",
					LocaleManager.getSupportedLocales());

			// Skipped if a putPackage or putResourceBundles call throws, which leaves the id set
			// by the constructor.
			setBeanId(BEAN_ID);
		} catch (IOException e) {
			logEvent(this, "err", e);
		}
	}

	/**
	 * Marks the bean as initialized for the console.
	 */
	public void consoleInitialize(WizardBeanEvent event) {

		beanInitialized = true;

		return;
	}

	/**
	 * This method sets the selected option control.
	 * @param iSelectedOption
	 */
	public void setSelectedOption(int iSelectedOption) {
		this.iSelectedOption = iSelectedOption;
	}

	/**
	 * This method returns the selected option control.
	 * @return iSelectedOption
	 */
	protected int getSelectedOption() {
		return iSelectedOption;
	}

	/**
	 * Creates the license manager once and caches it. If every attempt fails, the errors are only
	 * printed and null is returned, so the next call tries again.
	 */
	public LicenseManager createLicenseManager() {
		if (_licenseManager == null) {
			try {
				ArchiveIndexAccessor archiveAccessor =
					getServices().getArchiveIndexAccessor();
				Integer ijarLength = null;
				Integer ijarOffset = null;
				boolean externalFiles = false;
				try {
					// The primary path reads the ijar offset, the length and the ExternalFiles
					// flag from the product bean properties in /product.xml.
					ProductService productService =
						((ProductService) getService("productService"));
					ijarLength =
						(Integer) productService.getProductBeanProperty(
								"/product.xml",
								LAFiles.BEAN_ID,
								"ijarLength");
					ijarOffset =
						(Integer) productService.getProductBeanProperty(
								"/product.xml",
								LAFiles.BEAN_ID,
								"ijarOffset");
					Object bigSetUp =
						productService.getProductBeanProperty(
								"/product.xml",
								LAFiles.BEAN_ID,
								"ExternalFiles");
					// Only the presence of ExternalFiles matters; its value is never read.
					if (bigSetUp != null)
						externalFiles = true;
					_licenseManager =
						LicenseManager.createInstance(
								new IJARArchiveHandler(
										archiveAccessor,
										getServices(),
										ijarOffset,
										ijarLength),
								externalFiles);
				} catch (ServiceException se) {
					// Fall back to the values held by the license files bean
					try {
						// Reached only on a ServiceException. An IOException from the primary path
						// skips this fallback. Any failure here, including a missing or
						// differently typed "lafiles" bean, leaves the manager null.
						LAFilesWA wizardBeanLF =
							(LAFilesWA) getWizardTree().findWizardBean(
									"lafiles");
						externalFiles = wizardBeanLF.getExternalFiles() != null;
						_licenseManager =
							LicenseManager.createInstance(
									new IJARArchiveHandler(
											archiveAccessor,
											getServices(),
											wizardBeanLF.getIjarOffset(),
											wizardBeanLF.getIjarLength()),
									externalFiles);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (ServiceException se) {
				se.printStackTrace();
			}
		}

		return _licenseManager;
	}

	/**
	 * Must run after createLicenseManager has returned a manager, otherwise this throws
	 * NullPointerException. The JVM default locale is used only if a license exists for it.
	 */
	public void setCurrentLocale() {
		if (_licenseManager.isLicenseAvailable(Locale.getDefault()))
			LocaleManager.setCurrentLocale(Locale.getDefault());
		else
			LocaleManager.setCurrentLocale(LAPConstants.DEFAULT_LOCALE);
	}

	/**
	 * @return the group directory
	 */
	public String getSharedDir() {
		return sharedDir;
	}

	/**
	 * @return whether the bean has been initialized for the console
	 */
	public boolean isInitializedForConsole() {
		return beanInitialized;
	}

	/**
	 * This method determines if the user may enter this panel.
	 */
	public boolean queryEnter(WizardBeanEvent event) {

		// For a group install, skip the panel once the license has been accepted
		if (LAStatus.isGroupInstall()) {
			return !LAStatus.getInstance().hasAccepted();
		} else {
			return true;
		}

	}

	/**
	 * This method determines if enter to this panel succeeded.
	 */
	public boolean entered(WizardBeanEvent event) {
		propertyChanged("enteredPanel");
		return true;
	}

	public boolean queryExit(WizardBeanEvent event) {
		// Acquire the platform dependent resource manager
		ResourceManager resManager = new ResourceManager();
		// iSelectedOption: 0 = accept, 1 = decline, -1 = none
		if (event.getUserInterface() == null) {
			System.setProperty("licenseAccepted", "TRUE");
			return true;

		}

		if (iSelectedOption == -1) {
			System.setProperty("licenseAccepted", "FALSE");
			return false;
		} else if (iSelectedOption == 1) {
			// Declining never leaves the panel here. The UI implementation shows the confirmation
			// dialog and exits the wizard itself when the decline is confirmed.
			propertyChanged("displayConfirm");
			System.setProperty("licenseAccepted", "FALSE");
			return false;
		} else {
			// The license was accepted
			System.setProperty("licenseAccepted", "TRUE");
			// Only acceptance also stores the value in the wizard through setValue.
			setValue("licenseAccepted", "TRUE");
			return true;
		}
	}

	/**
	 * @param dir the group directory, used only if it exists
	 */
	public void setSharedDir(String dir) {
		// A null path is ignored without a message. A path that is not an existing directory
		// leaves group install off.
		if ((dir != null)) {
			File checkDir = new File(dir);
			if ((checkDir.exists()) && (checkDir.isDirectory())) {
				// Set group destination
				sharedDir = dir;
				LAStatus.setDestination(sharedDir);
				// Group install makes queryEnter skip this panel once the license has been
				// accepted.
				LAStatus.setGroupInstall(true);
			} else {
				System.out.println(
						"Group directory does not exist:" + dir);
			}
		}
	}

	/**
	 * Copies the licenseAccepted value into the system properties.
	 */
	public void execute(WizardBeanEvent event) {

		// This can only raise the property to TRUE. A missing or other value leaves any earlier
		// setting untouched.
		String tmpstr = (String) getServices().getValue("licenseAccepted");

		// A silent install must pass licenseAccepted=true
		if (tmpstr != null
				&& tmpstr.equalsIgnoreCase("TRUE"))
			System.setProperty("licenseAccepted", "TRUE");
		return;
	}

	public OptionsTemplateEntry[] getOptionsTemplateEntries(int tpyeNum) {

		String labelStr = "Has the license been accepted";
		String descStr =
			"The license must be accepted before installation so this value must be true for the install to be successful.";
		String key = "-G licenseAccepted=";
		String valueStr;

		// Type 1 takes the template value from getOptionsFileTemplateValueStr. Any other type
		// yields "-G licenseAccepted=false".
		if (tpyeNum == 1)
			valueStr = key + getOptionsFileTemplateValueStr();
		else
			valueStr = key + "false";

		OptionsTemplateEntry wvtbOtEntries[] =
			new OptionsTemplateEntry[] { new OptionsTemplateEntry(
					labelStr,
					descStr,
					valueStr)
			};

		return wvtbOtEntries;
	}
}
