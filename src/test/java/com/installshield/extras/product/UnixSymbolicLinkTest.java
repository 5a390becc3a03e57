/*
 * Checks the UnixSymbolicLink product action on hosts other than Windows, each test in a fresh
 * temporary root driven through InstallSetup. setUp writes the link target into the install
 * location and publishes its path as the wizard variable TARGET, which every link added by link()
 * names as $V(TARGET). The tests cover install and uninstall of a relative link, warnings when an
 * install meets an existing link, and a build refused for unset fields.
 */
package com.installshield.extras.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnixSymbolicLinkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InstallSetup s;
	private File target;

	@Before
	public void setUp() throws IOException {
		assumeFalse(System.getProperty("os.name").startsWith("Windows"));
		s = new InstallSetup(tmp.getRoot());
		target = InstallSetup.write(new File(s.dir, "t.txt"), "t");
		s.wizard.getISDatabase().setVariableValue("TARGET", target.getPath());
	}

	private UnixSymbolicLink link(String linkName) {
		UnixSymbolicLink link = new UnixSymbolicLink();
		// Resolved when the action runs, so the link points at the file setUp wrote.
		link.setTarget("$V(TARGET)");
		link.setLinkName(linkName);
		s.add(link);
		return link;
	}

	@Test
	public void installLinksARelativeNameUnderTheInstallLocationAndUninstallRemovesIt() throws IOException {
		link("lnk");
		s.run(false);
		File lnk = new File(s.dir, "lnk");
		assertEquals(target.toPath(), Files.readSymbolicLink(lnk.toPath()));
		s.run(true);
		assertFalse(Files.exists(lnk.toPath(), LinkOption.NOFOLLOW_LINKS));
	}

	@Test
	public void lnErrorOutputIsLoggedAsWarnings() throws IOException {
		File lnk = new File(tmp.getRoot(), "abs");
		// An absolute name is used as given, outside the install location.
		link(lnk.getPath());
		s.run(false);
		assertTrue(Files.isSymbolicLink(lnk.toPath()));
		// The link from the first run is still there, so this run's log carries the ln warnings
		// naming it.
		String log = s.run(false);
		assertTrue(log, log.contains("wrn: UnixSymbolicLink$LnHandleOutput: ") && log.contains(lnk.getPath()));
	}

	@Test
	public void buildRefusesEmptyLinkNameAndTarget() {
		String log = s.add(new UnixSymbolicLink()).buildCanceled();
		assertTrue(log, log.contains("err: UnixSymbolicLink: Link Name field can not be null"));
		assertTrue(log, log.contains("err: UnixSymbolicLink: Target field can not be null"));
	}
}
