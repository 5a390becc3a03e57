/*
 * Builds a runnable setup and runs it. createSetup seeds path variables, adds the wizard beans in
 * the order they run, and gives the product tree one component that holds the license, copy, jar
 * and link actions. main runs that wizard with the command-line arguments. The beans are linked
 * only by shared strings: $V(name) variables such as INSTALL_DIR and LOG_DIR, and bean ids such as
 * sampleComponent and copyReadme. Renaming one side of any such pair silently breaks the link.
 */
package com.ibm.lex.lap.example;

import com.ibm.lex.lap.isje.LAFiles;
import com.ibm.lex.lap.isje.LAFilesWA;
import com.ibm.lex.lap.isje.LAPanel;
import com.installshield.extras.product.UnixSymbolicLink;
import com.installshield.mybeans.product.CopyFile;
import com.installshield.mybeans.product.MakeJarFile;
import com.installshield.mybeans.wizard.CheckWMBProductLegacyInstallation;
import com.installshield.mybeans.wizard.CopyLogFile;
import com.installshield.mybeans.wizard.SetMBFEInstallLocationVariable;
import com.installshield.mybeans.wizard.SetMBFEPlatformDefaultDirectory;
import com.installshield.mybeans.wizard.SetMBFEProductBeanProperty;
import com.installshield.mybeans.wizard.SetMBFEWmbInstallLocationVariable;
import com.installshield.product.InstallProductAction;
import com.installshield.product.ProductComponent;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.registry.Win32GetRegistryValueAction;
import com.installshield.wizard.service.DefaultWizardServices;

import java.io.File;

/**
 * One setup with every wizard bean and product bean of the project, run on the ISMP stand-in (stubs/).
 * Arguments: -awt, -silent, -G name=value, -V name=value, -options-template FILE, -uninstall
 * (Swing when neither -awt nor -silent is given). Run from the project folder; state goes to -Dismp.home (target/ismp).
 * A silent install needs -G licenseAccepted=true.
 */
public class SampleSetup {

	public static void main(String[] args) {
		// The value returned by run becomes the process exit status, so scripts can test the
		// result of a silent install.
		System.exit(createSetup().run(args));
	}

	public static Wizard createSetup() {
		// Every seeded folder lies under this state folder, so repeated runs reuse the same
		// install and log locations.
		String home = DefaultWizardServices.getStateFolder().getPath();
		Wizard wizard = new Wizard();
		wizard.setTitle("Sample Product Setup");

		// Variables the beans read and write ($V(name)); -V name=value overrides them.
		wizard.getISDatabase().setVariableValue("INSTALL_DIR", home + File.separator + "install" + File.separator + "product");
		wizard.getISDatabase().setVariableValue("LOG_DIR", home + File.separator + "logs");
		wizard.getISDatabase().setVariableValue("continueNoBrokerFound", "true");

		// ---- wizard beans, in order
		wizard.addWizardBean(new LAPanel());

		CheckWMBProductLegacyInstallation checkWmb = new CheckWMBProductLegacyInstallation();
		checkWmb.setWbimb5WindowsPackage("WBIMB5 Broker,WBIMB5 Toolkit");
		checkWmb.setWbimb5AixPackage("wmqi.rte");
		checkWmb.setWbimb5SolarisPackage("wmqi");
		checkWmb.setWbimb5LinuxPackage("wmqi-broker");
		checkWmb.setWbimb5RequiredMajorVer(5);
		checkWmb.setWbimb5RequiredMinorVer(0);
		checkWmb.setWbimb5RequiredUpdateVer(4);
		// These four variable names must match the ones given to wmbLocations below, because both
		// beans work through the same variables.
		checkWmb.setVariableBroker6Path("WMB6_BROKER");
		checkWmb.setVariableToolkit6Path("WMB6_TOOLKIT");
		checkWmb.setVariableBroker5Path("WMB5_BROKER");
		checkWmb.setVariableToolkit5Path("WMB5_TOOLKIT");
		// check the prerequisites on a new install only
		com.installshield.extras.wizard.condition.AlreadyInstalledCondition notInstalled =
			new com.installshield.extras.wizard.condition.AlreadyInstalledCondition();
		// Must equal the bean id of the product component set further down.
		notInstalled.setBeanId("sampleComponent");
		notInstalled.setEvaluate(2);
		checkWmb.addCondition(notInstalled);
		wizard.addWizardBean(checkWmb);

		SetMBFEWmbInstallLocationVariable wmbLocations = new SetMBFEWmbInstallLocationVariable();
		wmbLocations.setVariableMBFEOptPath("MBFE_OPT");
		wmbLocations.setVariableBroker6Path("WMB6_BROKER");
		wmbLocations.setVariableToolkit6Path("WMB6_TOOLKIT");
		wmbLocations.setVariableBroker5Path("WMB5_BROKER");
		wmbLocations.setVariableToolkit5Path("WMB5_TOOLKIT");
		wmbLocations.setVariableProfiles6Path("WMB6_PROFILES");
		wmbLocations.setVariableJrePath("JRE_HOME");
		wmbLocations.setVariableJplugin5Path("WMB5_JPLUGIN");
		wmbLocations.setVariableEclipseLink6Path("WMB6_ECLIPSE_LINKS");
		wmbLocations.setVariableEclipseLink5Path("WMB5_ECLIPSE_LINKS");
		wizard.addWizardBean(wmbLocations);

		SetMBFEPlatformDefaultDirectory platformDirs = new SetMBFEPlatformDefaultDirectory();
		// MBFE_OPT is the same variable that wmbLocations was told to use for its opt path.
		platformDirs.setOptVariableName("MBFE_OPT");
		platformDirs.setVarVariableName("MBFE_VAR");
		platformDirs.setCompanyName("Acme");
		platformDirs.setProductName("SampleProduct");
		platformDirs.setW32AppData("$E(APPDATA)");
		wizard.addWizardBean(platformDirs);

		Win32GetRegistryValueAction registryValue = new Win32GetRegistryValueAction();
		registryValue.setBeanId("previousInstallDir");
		registryValue.setKey("SOFTWARE\\Acme\\SampleProduct");
		registryValue.setValueName("InstallDir");
		wizard.addWizardBean(registryValue);

		SetMBFEInstallLocationVariable installLocation = new SetMBFEInstallLocationVariable();
		// INSTALL_DIR is both the input, through $V(INSTALL_DIR), and the output variable. The
		// value this bean writes replaces the seeded one for every later bean and action that
		// reads $V(INSTALL_DIR).
		installLocation.setAlreadyInstallBeanId("sampleComponent");
		installLocation.setInstallPathValue("$V(INSTALL_DIR)");
		installLocation.setVariableName("INSTALL_DIR");
		wizard.addWizardBean(installLocation);

		SetMBFEProductBeanProperty overwriteReadme = new SetMBFEProductBeanProperty();
		// Finds the CopyFile action by its bean id copyReadme, which is built with overwrite
		// false. This bean comes before InstallProductAction in the wizard order.
		overwriteReadme.setProductBeanId("copyReadme");
		overwriteReadme.setProductBeanPropertyName("overwrite");
		overwriteReadme.setValue("true");
		wizard.addWizardBean(overwriteReadme);

		// license files once the install folder is final
		LAFilesWA laFilesWA = new LAFilesWA();
		// Relative path, resolved against the working directory. It matches the LAFiles action,
		// and so do the product id and description.
		laFilesWA.setLA_Home("example/lafiles");
		laFilesWA.setInstallationDirectory("$V(INSTALL_DIR)");
		laFilesWA.setProductId("SAMPLE-1");
		laFilesWA.setProductDescription("Sample Product");
		wizard.addWizardBean(laFilesWA);

		// Placed after every bean that sets INSTALL_DIR or prepares license files, and before the
		// log copy, so the copied log can include the install.
		wizard.addWizardBean(new InstallProductAction());

		CopyLogFile copyLog = new CopyLogFile();
		copyLog.setTargetLogFile("$V(LOG_DIR)/install.log");
		copyLog.setOptionalTargetLogFile("$V(LOG_DIR)/install-errors.log");
		wizard.addWizardBean(copyLog);

		// ---- product tree: one component holding the product actions
		ProductComponent component = new ProductComponent();
		component.setBeanId("sampleComponent");
		// The component is identified by this key and version 1.0.0.0.
		component.setKey(new SoftwareObjectKey("a1b2c3d4e5f60718293a4b5c6d7e8f90", new SoftwareVersion("1.0.0.0")));
		component.setInstallLocation("$V(INSTALL_DIR)");
		wizard.getProductTree().addComponent(component);

		LAFiles laFiles = new LAFiles();
		laFiles.setLA_Home("example/lafiles");
		laFiles.setProductId("SAMPLE-1");
		laFiles.setProductDescription("Sample Product");
		component.addAction(laFiles);

		CopyFile copyReadme = new CopyFile();
		copyReadme.setBeanId("copyReadme");
		// Made absolute here, when the setup is built, so the source depends on the folder the
		// program was started from and not on the install folder.
		copyReadme.setSource(new File("example/sample/readme.txt").getAbsolutePath());
		copyReadme.setTarget("$V(INSTALL_DIR)/README.txt");
		copyReadme.setOverwrite(false);
		copyReadme.setEnableOnReinstalls(true);
		copyReadme.setRemoveOnUninstall(true);
		component.addAction(copyReadme);

		MakeJarFile makeJar = new MakeJarFile();
		// Relative names. This action is added after copyReadme, whose target file is also named
		// README.txt.
		makeJar.setInputFile("README.txt");
		makeJar.setArchiveJarFile("README.jar");
		makeJar.setGenerateManifest(true);
		makeJar.setEnableOnReinstalls(true);
		makeJar.setRemoveOnUninstall(true);
		component.addAction(makeJar);

		UnixSymbolicLink link = new UnixSymbolicLink();
		link.setTarget("$V(INSTALL_DIR)/README.txt");
		link.setLinkName("README");
		// ln -s fails when the link exists: create it on a new install only
		com.installshield.extras.product.condition.AlreadyInstalledCondition linkNotInstalled =
			new com.installshield.extras.product.condition.AlreadyInstalledCondition();
		// Uses the same component id as the wizard-side condition, but this is the product-side
		// condition class.
		linkNotInstalled.setBeanId("sampleComponent");
		linkNotInstalled.setEvaluate(2);
		link.addCondition(linkNotInstalled);
		component.addAction(link);

		// Returned unrun, so a caller can inspect or change the wizard before running it.
		return wizard;
	}
}
