/*
 * With a shared folder set on the panel, an accepted silent install writes the license files and a
 * status.dat with Status 9 into shared/license, and nothing under wa or product/license. A second
 * run against the same folder must end with 0 and write no license file.
 */
package com.ibm.lex.lap.isje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

public class LAGroupInstallTest {

	private static Wizard groupSetup(File shared) {
		Wizard w = Lap.setup();
		Lap.bean(w, LAPanel.class).setSharedDir(shared.getPath());
		return w;
	}

	@Test
	public void sharedFolderGetsTheLicenseFilesOnce() throws Exception {
		Lap.fresh();
		File shared = new File(Lap.home, "shared");
		shared.mkdir();
		assertEquals(0, groupSetup(shared).run(new String[] { "-silent", "-G", "licenseAccepted=true" }));
		File english = new File(shared, "license/English.txt");
		assertTrue(english.isFile());
		Properties status = new Properties();
		FileInputStream in = new FileInputStream(new File(shared, "license/status.dat"));
		status.load(in);
		in.close();
		assertEquals("9", status.getProperty("Status"));
		assertFalse(new File(Lap.home, "wa").exists());
		assertFalse(new File(Lap.home, "product/license").exists());

		// a later run skips the panel (it would wait for the user) and writes no license file
		english.delete();
		// licenseAccepted is cleared so that the second run starts without any acceptance given.
		System.clearProperty("licenseAccepted");
		assertEquals(0, Lap.end(Lap.start(groupSetup(shared))));
		assertFalse(english.exists());
		assertFalse(new File(Lap.home, "product/license").exists());
	}
}
