/*
 * Drives the license panel of a wizard through Swing. Lap's helpers start the wizard on its own
 * thread, wait for the panel to show and click its controls. Each test starts from a fresh state
 * folder and a German default locale. The tests check the shown texts against the German and root
 * resource bundles, whether Next is enabled, the exit code and which license files end up under
 * the state folder.
 */
package com.ibm.lex.lap.isje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.lex.lap.lapimport.JLAView;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Test;

public class LAPanelSwingTest {
	private Wizard w;

	@Before
	public void setUp() throws Exception {
		// Lap.fresh must run before Lap.setup, because setup puts the install folders under the
		// new home. It also clears licenseAccepted, so an acceptance from an earlier test does not
		// carry over.
		Lap.fresh();
		// The default locale is set before the wizard runs, so the panel opens in German, and
		// every German assertion below depends on it.
		Locale.setDefault(Locale.GERMANY);
		w = Lap.setup();
	}

	@Test
	public void showsLicenseSwapsLanguageAndInstallsOnAccept() throws Exception {
		FutureTask<Integer> run = Lap.start(w);
		JLAView v = Lap.await(JLAView.class, null);
		JButton next = (JButton) w.getUI().getNavigationController().next();
		Locale de = Locale.GERMAN;
		assertTrue(v.getLicenseText().getText().startsWith("MUSTER-SOFTWARELIZENZVEREINBARUNG"));
		assertTrue(v.getLicenseText().getText().contains("LIZENZINFORMATION"));
		assertEquals(Lap.res(de, "title"), v.getLaTitle().getText());
		assertEquals(Lap.res(de, "iswi_heading_key"), v.getHeader().getText());
		assertEquals(Lap.res(de, "iswi_accept_key"), v.getAcceptCb().getText());
		assertEquals(Lap.res(de, "iswi_decline_key"), v.getDeclineCb().getText());
		// The toggle button names the other language. In German mode it carries the root (English)
		// bundle's text, and after switching it carries the German text.
		assertEquals(Lap.res(Locale.ROOT, "language.toggle"), v.getLanguageBtn().getText());
		assertFalse(next.isEnabled());

		Lap.click(v.getLanguageBtn());
		assertTrue(v.getLicenseText().getText().startsWith("SAMPLE SOFTWARE LICENSE AGREEMENT"));
		assertEquals(Lap.res(Locale.ROOT, "iswi_accept_key"), v.getAcceptCb().getText());
		assertEquals(Lap.res(Locale.ROOT, "title"), v.getLaTitle().getText());
		assertEquals(Lap.res(de, "language.toggle"), v.getLanguageBtn().getText());
		// Toggling back restores German. Next stays disabled because switching the language is not
		// a choice.
		Lap.click(v.getLanguageBtn());
		assertTrue(v.getLicenseText().getText().startsWith("MUSTER"));
		assertFalse(next.isEnabled());

		Lap.click(v.getAcceptCb());
		assertTrue(next.isEnabled());
		Lap.click(next);
		// Lap.end waits at most 20 seconds for the wizard thread and returns its exit code, 0
		// here.
		assertEquals(0, Lap.end(run));
		// The wizard-level bean writes German.txt under wa, and the product's action writes
		// English.txt under product.
		assertTrue(Lap.license("wa", "German.txt").isFile());
		assertTrue(Lap.license("product", "English.txt").isFile());
	}

	@Test
	public void declineAsksAndYesEndsTheSetup() throws Exception {
		FutureTask<Integer> run = Lap.start(w);
		JLAView v = Lap.await(JLAView.class, null);
		JButton next = (JButton) w.getUI().getNavigationController().next();
		Lap.click(v.getDeclineCb());
		Lap.click(next);
		// Declining and pressing Next opens a confirmation dialog. Its buttons are found by their
		// German labels, since German is the default locale.
		JButton no = Lap.await(JButton.class, Lap.res(Locale.GERMAN, "no"));
		Lap.click(no);
		// Answering no returns to the panel: the run has not finished and the panel is still
		// showing.
		assertFalse(run.isDone());
		assertTrue(v.isShowing());
		Lap.click(next);
		JButton yes = Lap.await(JButton.class, Lap.res(Locale.GERMAN, "yes"));
		Lap.click(yes);
		assertEquals(0, Lap.end(run));
		// After yes, the wizard still exits with 0, but neither install folder exists.
		assertFalse(new File(Lap.home, "wa").exists());
		assertFalse(new File(Lap.home, "product").exists());
	}

	@Test
	public void saysSoWhenNoLicenseCanBeLoaded() throws Exception {
		String empty = new File(Lap.home, "empty").getPath();
		// Both beans point at a path under home that nothing creates, so neither can load a
		// license text.
		Lap.bean(w, LAFilesWA.class).setLA_Home(empty);
		Lap.bean(w, LAFiles.class).setLA_Home(empty);
		FutureTask<Integer> run = Lap.start(w);
		JLAView v = Lap.await(JLAView.class, null);
		// The fallback message is compared as literal English text, not through the bundle.
		assertEquals("The License Agreement could not be properly loaded.", v.getLicenseText().getText());
		assertFalse(v.getAcceptCb().isEnabled());
		// Cancel is looked up by its English label, and the run ends with EXIT_CANCELED rather
		// than 0.
		Lap.click(Lap.await(JButton.class, "Cancel"));
		assertEquals(Wizard.EXIT_CANCELED, Lap.end(run));
	}
}
