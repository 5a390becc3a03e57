/*
 * Checks MakeJarFile through InstallSetup: setup() writes in.txt into the install location, names
 * it through the IN variable and archives it into out.jar beside it, each flag set by the caller.
 * read() opens the resulting jar, checks its non-manifest entry names and hands back the manifest,
 * so one call checks both contents and manifest.
 */
package com.installshield.mybeans.product;

import static com.installshield.extras.product.InstallSetup.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.extras.product.InstallSetup;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MakeJarFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File input;
	private File jar;

	/** MakeJarFile of <install location>/$V(IN) (in.txt) into <install location>/out.jar. */
	private InstallSetup setup(boolean manifest, boolean deleteInput, boolean onReinstalls, boolean removeOnUninstall) throws IOException {
		InstallSetup s = new InstallSetup(tmp.newFolder());
		// IN holds only the file name, so the action resolves it against the install location.
		input = write(new File(s.dir, "in.txt"), "data");
		jar = new File(s.dir, "out.jar");
		s.wizard.getISDatabase().setVariableValue("IN", "in.txt");
		MakeJarFile make = new MakeJarFile();
		make.setInputFile("$V(IN)");
		make.setArchiveJarFile("out.jar");
		make.setGenerateManifest(manifest);
		make.setDeleteInputFile(deleteInput);
		make.setEnableOnReinstalls(onReinstalls);
		make.setRemoveOnUninstall(removeOnUninstall);
		return s.add(make);
	}

	/** The jar's entry names (the manifest left out) and its manifest. */
	private Manifest read(String expectedEntries) throws IOException {
		JarFile j = new JarFile(jar);
		try {
			StringBuffer names = new StringBuffer();
			for (JarEntry e : Collections.list(j.entries())) {
				names.append(e.getName().startsWith("META-INF/") ? "" : e.getName());
			}
			assertEquals(expectedEntries, names.toString());
			return j.getManifest();
		} finally {
			j.close();
		}
	}

	@Test
	public void installMakesTheJarWithManifestAndUninstallDeletesIt() throws IOException {
		InstallSetup s = setup(true, true, false, true);
		s.run(false);
		// The generated manifest has one per-entry section, keyed by in.txt.
		assertEquals(Arrays.asList("in.txt"), Arrays.asList(read("in.txt").getEntries().keySet().toArray()));
		assertFalse(input.exists());
		s.run(true);
		assertFalse(jar.exists());
	}

	@Test
	public void keepsInputWithoutManifestMakesTheJarAgainOnlyWhenEnabledOnReinstallsAndKeepsItUnlessRemoveIsSet() throws IOException {
		for (int i = 0; i < 2; i++) {
			InstallSetup s = setup(false, false, i == 1, false);
			s.run(false);
			// Without generateManifest the jar has no manifest, so getManifest returns null.
			assertNull(read("in.txt"));
			assertTrue(input.exists());
			// Deleting the jar lets the next run show whether a reinstall makes it again: only for
			// i = 1.
			assertTrue(jar.delete());
			s.run(false);
			assertEquals(i == 1, jar.exists());
			s.run(true);
			// Uninstall keeps whatever jar exists, since removeOnUninstall is false.
			assertEquals(i == 1, jar.exists());
		}
	}

	@Test
	public void buildRefusesEmptyJarAndInputNames() throws IOException {
		String log = new InstallSetup(tmp.newFolder()).add(new MakeJarFile()).buildCanceled();
		assertTrue(log, log.contains("err: MakeJarFile: ArchiveJarFile field can not be null"));
		assertTrue(log, log.contains("err: MakeJarFile: InputFile field can not be null"));
	}
}
