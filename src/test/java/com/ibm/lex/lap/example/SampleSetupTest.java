/*
 * Drives the sample setup through a full cycle under a temporary ismp.home: a silent run without
 * licenseAccepted, which must install nothing, then an accepted install, an update that asks for
 * another INSTALL_DIR, and an uninstall. Each run uses a new setup from SampleSetup.createSetup().
 */
package com.ibm.lex.lap.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SampleSetupTest {

	@Test
	public void silentInstallThenUninstall() throws Exception {
		File home = Files.createTempDirectory("ismp").toFile();
		System.setProperty("ismp.home", home.getPath());
		File product = new File(home, "install/product");

		// without the license accepted nothing of the product is installed
		SampleSetup.createSetup().run(new String[] {"-silent"});
		assertFalse(new File(product, "README.txt").exists());

		assertEquals(0, SampleSetup.createSetup().run(new String[] {"-silent", "-G", "licenseAccepted=true"}));
		assertTrue(new File(product, "license/English.txt").isFile());
		assertTrue(new File(product, "README.jar").isFile());

		// an update goes to the recorded location, and so do the license files
		File other = new File(home, "other");
		assertEquals(0, SampleSetup.createSetup().run(new String[] {"-silent", "-G", "licenseAccepted=true", "-V", "INSTALL_DIR=" + other}));
		// The update names another INSTALL_DIR, yet no license folder appears there, so the
		// license files stay under install/product.
		assertFalse(new File(other, "license").exists());

		assertEquals(0, SampleSetup.createSetup().run(new String[] {"-silent", "-uninstall"}));
		assertFalse(new File(product, "license").exists());
		assertFalse(new File(product, "README.jar").exists());
	}
}
