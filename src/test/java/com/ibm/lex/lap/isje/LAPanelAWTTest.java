/*
 * Runs the wizard with the AWT UI under a French default locale and waits for the license view.
 * The view must open in English, the language button must swap to German and back, declining must
 * ask for confirmation and keep the panel, and accepting must finish the install with English and
 * German license files.
 */
package com.ibm.lex.lap.isje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.lex.lap.lapimport.LAView;
import com.installshield.wizard.Wizard;

import java.awt.Button;
import java.awt.Component;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import org.junit.Test;

public class LAPanelAWTTest {

	@Test
	public void showsEnglishAsksOnDeclineAndInstallsOnAccept() throws Exception {
		Lap.fresh();
		// French has no license files, so the panel is expected to open in English.
		Locale.setDefault(Locale.FRANCE);
		Wizard w = Lap.setup();
		FutureTask<Integer> run = Lap.start(w, "-awt");
		LAView v = Lap.await(LAView.class, null);
		Component next = w.getUI().getNavigationController().next();
		// Locale.ROOT reads the base bundle, which is the English one.
		Locale en = Locale.ROOT;
		assertTrue(v.getLicenseText().getText().startsWith("SAMPLE SOFTWARE LICENSE AGREEMENT"));
		assertEquals(Lap.res(en, "title"), v.getLaTitle().getText());
		assertEquals(Lap.res(en, "iswi_heading_key"), v.getHeader().getText());
		assertEquals(Lap.res(en, "iswi_accept_key"), v.getAcceptCb().getLabel());
		assertEquals(Lap.res(en, "iswi_decline_key"), v.getDeclineCb().getLabel());
		// The button is labelled in German, the language it switches to.
		assertEquals(Lap.res(Locale.GERMAN, "language.toggle"), v.getLanguageBtn().getLabel());
		assertFalse(next.isEnabled());

		Lap.click(v.getLanguageBtn());
		assertTrue(v.getLicenseText().getText().startsWith("MUSTER-SOFTWARELIZENZVEREINBARUNG"));
		assertEquals(Lap.res(Locale.GERMAN, "iswi_decline_key"), v.getDeclineCb().getLabel());
		assertEquals(Lap.res(en, "language.toggle"), v.getLanguageBtn().getLabel());
		Lap.click(v.getLanguageBtn());
		assertTrue(v.getLicenseText().getText().startsWith("SAMPLE"));

		Lap.click(v.getDeclineCb());
		assertTrue(next.isEnabled());
		Lap.click(next);
		// Answering "no" to the decline prompt keeps the panel showing and writes no license file.
		Lap.click(Lap.await(Button.class, Lap.res(en, "no")));
		assertTrue(v.isShowing());
		assertFalse(Lap.license("wa", "English.txt").exists());

		Lap.click(v.getAcceptCb());
		Lap.click(next);
		assertEquals(0, Lap.end(run));
		assertTrue(Lap.license("wa", "English.txt").isFile());
		assertTrue(Lap.license("product", "German.txt").isFile());
	}
}
