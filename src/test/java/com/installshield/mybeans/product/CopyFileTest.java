/*
 * Checks CopyFile through InstallSetup: each setup() call makes a new home folder, writes a.txt
 * holding "new" there and copies it to product/b.txt through the HOME variable, with the
 * overwrite, reinstall and uninstall flags chosen by the caller. Runs of the same setup share
 * state, so a second run is a reinstall.
 */
package com.installshield.mybeans.product;

import static com.installshield.extras.product.InstallSetup.read;
import static com.installshield.extras.product.InstallSetup.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.extras.product.InstallSetup;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File source;
	private File target;

	/** CopyFile of $V(HOME)/a.txt ("new") to $V(HOME)/product/b.txt. */
	private InstallSetup setup(boolean overwrite, boolean onReinstalls, boolean removeOnUninstall) throws IOException {
		InstallSetup s = new InstallSetup(tmp.newFolder());
		source = write(new File(s.home, "a.txt"), "new");
		target = new File(s.dir, "b.txt");
		// Both paths below are written with $V(HOME), resolved when the action runs.
		s.wizard.getISDatabase().setVariableValue("HOME", s.home.getPath());
		CopyFile copy = new CopyFile();
		copy.setSource("$V(HOME)/a.txt");
		copy.setTarget("$V(HOME)/product/b.txt");
		copy.setOverwrite(overwrite);
		copy.setEnableOnReinstalls(onReinstalls);
		copy.setRemoveOnUninstall(removeOnUninstall);
		return s.add(copy);
	}

	@Test
	public void installCopiesAndUninstallDeletesTheCopy() throws IOException {
		InstallSetup s = setup(false, false, true);
		s.run(false);
		assertEquals("new", read(target));
		assertTrue(source.exists());
		s.run(true);
		assertFalse(target.exists());
	}

	@Test
	public void overwritesAnExistingTargetOnlyWhenSet() throws IOException {
		// i = 0 leaves overwrite off and the pre-written "old" stays; i = 1 turns it on and the
		// copy replaces it with "new".
		for (int i = 0; i < 2; i++) {
			InstallSetup s = setup(i == 1, false, false);
			write(target, "old");
			s.run(false);
			assertEquals(i == 1 ? "new" : "old", read(target));
		}
	}

	@Test
	public void reinstallCopiesAgainOnlyWhenEnabledAndUninstallKeepsTheFileUnlessRemoveIsSet() throws IOException {
		for (int i = 0; i < 2; i++) {
			InstallSetup s = setup(true, i == 1, false);
			s.run(false);
			// Changing the source between runs shows whether the reinstall copied again: "newer"
			// with reinstalls enabled, else still "new".
			write(source, "newer");
			s.run(false);
			assertEquals(i == 1 ? "newer" : "new", read(target));
			s.run(true);
			// removeOnUninstall is false here, so uninstall leaves the copy in place.
			assertTrue(target.exists());
		}
	}

	@Test
	public void buildRefusesEmptyOrUnsetSourceAndTarget() throws IOException {
		CopyFile copy = new CopyFile();
		copy.setSource("");
		String log = new InstallSetup(tmp.newFolder()).add(copy).buildCanceled();
		assertTrue(log, log.contains("err: CopyFile: Source field can not be null"));
		assertTrue(log, log.contains("err: CopyFile: Target field can not be null"));
	}
}
