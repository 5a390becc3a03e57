/*
 * Same checks as the product-side test, for the wizard-side AlreadyInstalledCondition placed on a
 * WizardAction added straight to the wizard rather than to the component. runs counts executions
 * of that action, and the component comp from InstallSetup is what the condition looks up.
 */
package com.installshield.extras.wizard.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.extras.product.InstallSetup;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlreadyInstalledConditionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InstallSetup s;
	private AlreadyInstalledCondition installed = new AlreadyInstalledCondition();
	private int runs;

	@Before
	public void setUp() {
		s = new InstallSetup(tmp.getRoot());
		WizardAction probe = new WizardAction() {
			public void execute(WizardBeanEvent event) {
				runs++;
			}
		};
		probe.addCondition(installed);
		s.wizard.addWizardBean(probe);
	}

	@Test
	public void trueOnlyWhileTheProductBeanIsInstalled() {
		installed.setBeanId("comp");
		// comp is not yet registered when the action runs on the first install; the second install
		// finds it and the action runs.
		s.run(false);
		assertEquals(0, runs);
		s.run(false);
		assertEquals(1, runs);
		s.run(true);
		// After uninstall the record is gone, so the condition is false when evaluated directly.
		assertFalse(installed.evaluateTrueCondition());
		assertEquals("comp must already be installed.", installed.describe());
		installed.setEvaluate(2);
		assertEquals("comp must not already be installed.", installed.describe());
	}

	@Test
	public void falseAndLoggedWhenTheRegistryCannotBeRead() throws IOException {
		installed.setBeanId("comp");
		Files.write(new File(tmp.getRoot(), "registry.txt").toPath(), new byte[] { (byte) 0xff });
		String log = s.run(false);
		assertTrue(log, log.contains("err: AlreadyInstalledCondition: Can not use RegistryService"));
		assertEquals(0, runs);
	}

	@Test
	public void buildRefusesAnEmptyBeanId() {
		// With no bean ID set the build fails and prints the error.
		String log = s.buildCanceled();
		assertTrue(log, log.contains("err: AlreadyInstalledCondition") && log.contains("Bean ID must be specified"));
	}
}
