/*
 * Exercises the MBFE and WMB wizard actions, CopyLogFile and SetMBFEProductBeanProperty in wizards
 * built fresh by setup(), each run with ismp.home pointing at a per-test home folder where
 * registry.txt and vpd.txt are read. setup() replaces the wizard field, so var() reads the
 * variables of the wizard made last. Detection tests first skip when the host already has the
 * fixed broker files. Tests that change os.name or write under /var and /etc restore them in
 * finally blocks.
 */
package com.installshield.mybeans.wizard;

import static com.installshield.extras.product.InstallSetup.read;
import static com.installshield.extras.product.InstallSetup.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ibm.lex.lap.isje.Lap;
import com.installshield.extras.product.InstallSetup;
import com.installshield.mybeans.product.CopyFile;
import com.installshield.product.ProductComponent;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The wizard actions run in setups built as SampleSetup builds them. */
public class WizardActionsTest {
    /**
     * Key of the component whose record installLocationOfNewInstallOrUpdate writes into
     * registry.txt.
     */
    private static final String UID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File home;
    private Wizard wizard;

    @Before
    public void setUp() throws IOException {
        home = tmp.newFolder("home");
        // Set before any wizard is built so each test reads and writes registry and package files
        // under its own home.
        System.setProperty("ismp.home", home.getPath());
    }

    /** A new setup holding these beans. */
    private Wizard setup(WizardBean... beans) {
        wizard = new Wizard();
        for (WizardBean b : beans) {
            wizard.addWizardBean(b);
        }
        return wizard;
    }

    private String var(String name) {
        return wizard.getISDatabase().getVariableValue(name);
    }

    /**
     * Package names for each platform, a required version of 5.0.4 and the variables that receive
     * the found broker and toolkit paths.
     */
    private static CheckWMBProductLegacyInstallation checkWmb() {
        CheckWMBProductLegacyInstallation c = new CheckWMBProductLegacyInstallation();
        c.setWbimb5WindowsPackage("WBIMB5 Broker,WBIMB5 Toolkit");
        c.setWbimb5AixPackage("wmqi.rte");
        c.setWbimb5SolarisPackage("wmqi");
        c.setWbimb5LinuxPackage("wmqi-broker");
        c.setWbimb5RequiredMajorVer(5);
        c.setWbimb5RequiredMinorVer(0);
        c.setWbimb5RequiredUpdateVer(4);
        c.setVariableBroker6Path("B6");
        c.setVariableToolkit6Path("T6");
        c.setVariableBroker5Path("B5");
        c.setVariableToolkit5Path("T5");
        return c;
    }

    private static SetMBFEWmbInstallLocationVariable wmbLocations() {
        SetMBFEWmbInstallLocationVariable w = new SetMBFEWmbInstallLocationVariable();
        w.setVariableMBFEOptPath("OPT");
        w.setVariableBroker6Path("B6");
        w.setVariableToolkit6Path("T6");
        w.setVariableBroker5Path("B5");
        w.setVariableToolkit5Path("T5");
        w.setVariableProfiles6Path("PROFILES6");
        w.setVariableJrePath("JRE");
        w.setVariableJplugin5Path("JPLUGIN5");
        w.setVariableEclipseLink6Path("LINKS6");
        w.setVariableEclipseLink5Path("LINKS5");
        return w;
    }

    /**
     * Skips the test when either fixed file exists, because a real installation would be found
     * instead of the state each test sets up.
     */
    private static void assumeNoBroker() {
        assumeTrue(!new File("/var/mqsi/install.properties").exists()
                && !new File("/etc/IBM/RAT60/.sdpinst/cdi_ref.properties").exists());
    }

    @Test
    public void nothingFoundEndsSetupUnlessSilentAnswerContinues() {
        assumeNoBroker();
        // Nothing found: the silent run exits with 1000 and JRE stays unset. The
        // continueNoBrokerFound answer lets the run go on with exit 0, no B5, and JRE falling back
        // to java.home.
        assertEquals(1000, setup(checkWmb(), wmbLocations()).run(new String[] { "-silent" }));
        assertNull(var("JRE"));
        assertEquals(0, setup(checkWmb(), wmbLocations()).run(new String[] { "-silent", "-V", "continueNoBrokerFound=true" }));
        assertNull(var("B5"));
        assertEquals(System.getProperty("java.home"), var("JRE"));
    }

    @Test
    public void vpdRecordIsComparedWithTheRequiredVersion() throws IOException {
        assumeNoBroker();
        // Records naming the Linux package from checkWmb at 5.0.4, 5.1.0 and 6.0.0 meet the
        // required 5.0.4, so the run exits 0 and B5 takes the record's last field.
        String[] ok = { "5\t0\t4\t0.4", "5\t1\t0\t0.0", "6\t0\t0\t0.0" };
        for (int i = 0; i < ok.length; i++) {
            write(new File(home, "vpd.txt"), "wmqi-broker\t" + ok[i] + "\t/opt/mqsi5\n");
            assertEquals(ok[i], 0, setup(checkWmb()).run(new String[] { "-silent" }));
            assertEquals("/opt/mqsi5", var("B5"));
        }
        // 5.0.3 and 4.9.9 fall below 5.0.4: the run exits 1000 unless continueWbimbWrongVersion is
        // answered true.
        String[] wrong = { "5\t0\t3\t0.3", "4\t9\t9\t0.9" };
        for (int i = 0; i < wrong.length; i++) {
            write(new File(home, "vpd.txt"), "wmqi-broker\t" + wrong[i] + "\t/opt/mqsi5\n");
            assertEquals(wrong[i], 1000, setup(checkWmb()).run(new String[] { "-silent" }));
            assertEquals(0, setup(checkWmb()).run(new String[] { "-silent", "-V", "continueWbimbWrongVersion=true" }));
        }
    }

    /** The Linux branch reads fixed paths: written here only where nothing is installed, and removed again. */
    @Test
    public void wmb6AndToolkit6AreFoundAndTheirLocationsDerived() throws IOException {
        assumeNoBroker();
        File var = new File("/var/mqsi"), ibm = new File("/etc/IBM");
        // Runs only where both directories are absent and their parents writable, so nothing
        // existing is overwritten.
        assumeTrue(!var.exists() && !ibm.exists() && new File("/var").canWrite() && new File("/etc").canWrite());
        try {
            write(new File(var, "install.properties"), "/opt/ibm/mqsi/6.0=6.0.0.0\n");
            write(new File(ibm, "RAT60/.sdpinst/cdi_ref.properties"), "c_wb.b_wb.location=/opt/IBM/WMBT6\n");
            assertEquals(0, setup(checkWmb(), wmbLocations()).run(new String[] { "-silent" }));
        } finally {
            delete(var);
            delete(ibm);
        }
        // B6 and T6 come from the two files, JRE is B6 plus /jre, PROFILES6 a fixed path, LINKS6
        // is T6 plus /eclipse/links, and the version 5 plugin path stays unset.
        assertEquals("/opt/ibm/mqsi/6.0", var("B6"));
        assertEquals("/opt/IBM/WMBT6", var("T6"));
        assertEquals("/opt/ibm/mqsi/6.0/jre", var("JRE"));
        assertEquals("/var/mqsi/common/profiles", var("PROFILES6"));
        assertEquals("/opt/IBM/WMBT6/eclipse/links", var("LINKS6"));
        assertNull(var("JPLUGIN5"));
    }

    /**
     * Depth first: listFiles returns null for a plain file, which ends the recursion, and each
     * directory is emptied before its own delete.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    @Test
    public void userAnswersYesInTheDialog() throws Exception {
        assumeNoBroker();
        // Without -silent the run shows its question; answering Yes ends like the
        // continueNoBrokerFound answer, exit 0 and JRE from java.home.
        FutureTask<Integer> run = Lap.start(setup(checkWmb(), wmbLocations()));
        Lap.click(Lap.await(JButton.class, "Yes"));
        assertEquals(0, Lap.end(run));
        assertEquals(System.getProperty("java.home"), var("JRE"));
    }

    @Test
    public void wmb5LocationsAreDerived() {
        // Only version 5 paths given: JRE becomes B5/_ibjvm/jre, JPLUGIN5 B5/jplugin and LINKS5
        // T5/eclipse/links, e.g. /opt/mqsi/_ibjvm/jre, while the version 6 variables stay unset.
        setup(wmbLocations()).run(new String[] { "-silent", "-V", "B5=/opt/mqsi", "-V", "T5=/opt/wmbt5" });
        assertEquals("/opt/mqsi/_ibjvm/jre", var("JRE"));
        assertEquals("/opt/mqsi/jplugin", var("JPLUGIN5"));
        assertEquals("/opt/wmbt5/eclipse/links", var("LINKS5"));
        assertNull(var("PROFILES6"));
        assertNull(var("LINKS6"));
    }

    /**
     * Runs a platform directory action with os.name set to the given name and returns the
     * resulting OPT and VAR values; os.name is put back in finally so later tests see the real
     * host.
     */
    private String[] platformDirectories(String osName, String args) {
        SetMBFEPlatformDefaultDirectory p = new SetMBFEPlatformDefaultDirectory();
        p.setOptVariableName("OPT");
        p.setVarVariableName("VAR");
        p.setCompanyName("$V(COMPANY)");
        p.setProductName("Sample");
        p.setW32AppData("/appdata");
        String os = System.getProperty("os.name");
        System.setProperty("os.name", osName);
        try {
            setup(p).run(new String[] { args, "-V", "COMPANY=Acme" });
        } finally {
            System.setProperty("os.name", os);
        }
        return new String[] { var("OPT"), var("VAR") };
    }

    @Test
    public void platformDirectoriesPerPlatform() {
        // Linux lowercases the company under /opt and /var, SunOS uppercases it, and Windows
        // uppercases it with VAR under the configured application data path; a silent Linux run
        // leaves OPT unset.
        String[] dirs = platformDirectories("Linux", "-swing");
        assertEquals("/opt/acme/Sample", dirs[0]);
        assertEquals("/var/acme/Sample", dirs[1]);
        dirs = platformDirectories("SunOS", "-swing");
        assertEquals("/opt/ACME/Sample", dirs[0]);
        assertEquals("/var/ACME/Sample", dirs[1]);
        dirs = platformDirectories("Windows XP", "-swing");
        assertTrue(dirs[0], dirs[0].endsWith("/ACME/Sample"));
        assertEquals("/appdata/ACME/Sample", dirs[1]);
        dirs = platformDirectories("Linux", "-silent");
        assertNull(dirs[0]);
    }

    /**
     * Builds a new wizard with the install location action and a component keyed by UID, whose
     * bean ID matches the action's already-install bean ID.
     */
    private void installLocation() {
        SetMBFEInstallLocationVariable l = new SetMBFEInstallLocationVariable();
        l.setAlreadyInstallBeanId("component");
        l.setInstallPathValue("$V(HOME_DIR)/product");
        l.setVariableName("INSTALL_DIR");
        l.setNumUpDirectory(1);
        setup(l);
        ProductComponent component = new ProductComponent();
        component.setBeanId("component");
        component.setKey(new SoftwareObjectKey(UID, new SoftwareVersion("1.0.0.0")));
        wizard.getProductTree().addComponent(component);
    }

    @Test
    public void installLocationOfNewInstallOrUpdate() throws IOException {
        installLocation();
        // New install: INSTALL_DIR is the expanded $V(HOME_DIR)/product.
        wizard.run(new String[] { "-swing", "-V", "HOME_DIR=/h" });
        assertEquals("/h/product", var("INSTALL_DIR"));
        // Removing the registry keeps the next run a new install.
        new File(home, "registry.txt").delete();
        installLocation();
        // A silent new install keeps the INSTALL_DIR given on the command line.
        wizard.run(new String[] { "-silent", "-V", "HOME_DIR=/h", "-V", "INSTALL_DIR=/given" });
        assertEquals("/given", var("INSTALL_DIR"));
        // With a record for UID at /old/place/product the run is an update: one directory up from
        // that location (numUpDirectory 1) gives /old/place, replacing the given value, and the
        // log notes update mode.
        write(new File(home, "registry.txt"), UID + "\t1.0.0.0\t/old/place/product\tSample\n");
        installLocation();
        wizard.run(new String[] { "-silent", "-V", "INSTALL_DIR=/given" });
        assertEquals("/old/place", var("INSTALL_DIR"));
        assertTrue(read(wizard.getLogFile()).contains("(Update Mode): INSTALL_DIR install path ='/old/place'"));
    }

    @Test
    public void productBeanPropertyIsSetForTheInstall() throws IOException {
        File source = tmp.newFile("source.txt"), target = new File(home, "target.txt");
        write(source, "new");
        // Each pass builds a new wizard and resets the target to "old". In the swing run the
        // setter turns on the copy's overwrite, so "new" replaces it, and bean ID "none" logs a
        // warning; in the silent run the target stays "old" and no warning is logged.
        for (int run = 0; run < 2; run++) {
            write(target, "old");
            SetMBFEProductBeanProperty set = new SetMBFEProductBeanProperty();
            set.setProductBeanId("copy");
            set.setProductBeanPropertyName("overwrite");
            set.setValue("true");
            SetMBFEProductBeanProperty bad = new SetMBFEProductBeanProperty();
            bad.setProductBeanId("none");
            bad.setProductBeanPropertyName("overwrite");
            bad.setValue("true");
            setup(set, bad);
            ProductComponent component = new ProductComponent();
            CopyFile copy = new CopyFile();
            copy.setBeanId("copy");
            copy.setSource(source.getPath());
            copy.setTarget(target.getPath());
            component.addAction(copy);
            wizard.getProductTree().addComponent(component);
            assertEquals(0, wizard.run(new String[] { run == 0 ? "-swing" : "-silent" }));
            assertEquals(run == 0 ? "new" : "old", read(target));
            assertEquals(run == 0, read(wizard.getLogFile()).contains("wrn: SetMBFEProductBeanProperty: Unable to set"));
        }
    }

    @Test
    public void logFilesAreCopiedByTheirFlags() throws IOException {
        File logs = tmp.newFolder("logs");
        // first copies only the main log, second only the optional one; failing targets a
        // directory and an unset variable, which logs an error.
        CopyLogFile first = new CopyLogFile(), second = new CopyLogFile(), failing = new CopyLogFile();
        first.setTargetLogFile(logs + "/a.log");
        first.setOptionalTargetLogFile(logs + "/a-optional.log");
        first.setCopyOptionalLogFile(false);
        second.setTargetLogFile(logs + "/b.log");
        second.setOptionalTargetLogFile(logs + "/b-optional.log");
        second.setCopyLogFile(false);
        failing.setTargetLogFile(logs.getPath());
        failing.setOptionalTargetLogFile("$V(NONE)");
        setup(first, second, failing).run(new String[] { "-silent" });
        assertTrue(read(new File(logs, "a.log")).contains("dbg: CopyLogFile: coping"));
        assertFalse(new File(logs, "a-optional.log").exists());
        assertFalse(new File(logs, "b.log").exists());
        assertTrue(new File(logs, "b-optional.log").isFile());
        assertTrue(read(wizard.getLogFile()).contains("err: CopyLogFile: "));
    }

    @Test
    public void buildRefusesEmptyOrUnsetRequiredFields() {
        // Each bean has one required field blank or unset and is built alone in a new wizard.
        CheckWMBProductLegacyInstallation c = checkWmb();
        c.setVariableToolkit5Path("");
        SetMBFEWmbInstallLocationVariable w = wmbLocations();
        w.setVariableJrePath("");
        SetMBFEPlatformDefaultDirectory p = new SetMBFEPlatformDefaultDirectory();
        p.setOptVariableName("OPT");
        p.setVarVariableName("VAR");
        p.setCompanyName("");
        p.setW32AppData("x");
        SetMBFEInstallLocationVariable l = new SetMBFEInstallLocationVariable();
        l.setAlreadyInstallBeanId("component");
        l.setInstallPathValue("");
        l.setVariableName("INSTALL_DIR");
        SetMBFEProductBeanProperty b = new SetMBFEProductBeanProperty();
        b.setProductBeanPropertyName("overwrite");
        CopyLogFile f = new CopyLogFile();
        f.setTargetLogFile("a.log");
        f.setOptionalTargetLogFile("");
        WizardBean[] beans = { c, w, p, l, b, f, new CopyLogFile() };
        for (final WizardBean bean : beans) {
            String printed = InstallSetup.printed(() -> assertFalse(setup(bean).build()));
            // The whole output must begin with an err line containing "must be specified" or "must
            // specify" and hold no capital E after that phrase, so for example no line with
            // Exception.
            assertTrue(printed, printed.matches("(?s)err: [^\\n]*(must be specified|must specify)[^E]*"));
        }
    }
}
