/*
 * Checks the license files end to end: the build packs the LA and LI files of English and German,
 * an accepted silent install writes them for the product and for wa, and a run without acceptance
 * logs errors and writes none. It also checks that external files are packed and installed, and
 * that encodings fall back from locale to language. setUp calls Lap.fresh() and then Lap.setup()
 * before each test, so each test gets a new wizard.
 */
package com.ibm.lex.lap.isje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.lex.lap.example.SampleSetup;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.system.LASystemFactory;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class LAFilesTest {
	private static final String[] ACCEPTED = { "-silent", "-G", "licenseAccepted=true" };

	private Wizard w;

	@Before
	public void setUp() throws Exception {
		Lap.fresh();
		w = Lap.setup();
	}

	private static String sample(String name) throws Exception {
		// Samples are read as UTF-16 while the installed files are read as ISO8859_1, so equal
		// text means the install re-encodes the files.
		return Lap.read(new File("example/lafiles", name), "UTF-16");
	}

	private static String names(ArchiveIndexAccessor a) throws Exception {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < a.getEntryCount(); i++) {
			// Each name is followed by a space, hence the trailing space in the expected strings,
			// and external entries get "(ext)" so they can be told from packed ones.
			names.append(a.getName(i)).append(a.isExternal(i) ? "(ext) " : " ");
		}
		return names.toString();
	}

	@Test
	public void buildPacksTheLicenseFilesOfEveryLocale() throws Exception {
		assertFalse(Lap.build(w).contains("Missing"));
		String one = "lafiles/LA_en lafiles/LI_en lafiles/LA_de lafiles/LI_de ";
		// The four entry names appear twice in the expected index.
		assertEquals(one + one, names(w.getArchiveIndexAccessor()));
	}

	@Test
	public void silentInstallWritesLicenseFilesAndUninstallRemovesThem() throws Exception {
		File missing = new File(Lap.home, "missing");
		// The shared dir points at a path that does not exist, and the last check shows the
		// install does not create it.
		Lap.bean(w, LAPanel.class).setSharedDir(missing.getPath());
		assertEquals(0, w.run(ACCEPTED));
		// The expected German file is the LA text followed by the LI text.
		String de = sample("LA_de") + sample("LI_de");
		assertEquals(de, Lap.read(Lap.license("product", "German.txt"), "ISO8859_1"));
		assertEquals(de, Lap.read(Lap.license("wa", "German.txt"), "ISO8859_1"));
		assertEquals(sample("LA_en") + sample("LI_en"), Lap.read(Lap.license("product", "English.txt"), "ISO8859_1"));
		assertFalse(missing.exists());

		assertEquals(0, Lap.setup().run(new String[] { "-uninstall" }));
		assertFalse(new File(Lap.home, "product").exists());
	}

	@Test
	public void uninstallInTheSameRun() throws Exception {
		// Both runs use the same wizard w, where the earlier uninstall test builds a new one with
		// Lap.setup().
		w.run(ACCEPTED);
		assertTrue(Lap.license("product", "English.txt").isFile());
		w.run(new String[] { "-uninstall" });
		assertFalse(new File(Lap.home, "product").exists());
	}

	@Test
	public void silentInstallWithoutAcceptanceWritesNoLicense() throws Exception {
		// The exit code is still 0, so the refusal shows only in the optional log file.
		assertEquals(0, w.run(new String[] { "-silent" }));
		String errors = Lap.read(w.getOptionalLogFile(), "UTF-8");
		assertTrue(errors.contains("err: lafiles: License not accepted."));
		assertTrue(errors.contains("(601): License not accepted"));
		assertFalse(new File(Lap.home, "wa").exists());
		assertFalse(new File(Lap.home, "product/license").exists());
	}

	@Test
	public void optionsTemplateHoldsTheLicenseEntry() throws Exception {
		File f = new File(Lap.home, "options.txt");
		assertEquals(0, SampleSetup.createSetup().run(new String[] { "-options-template", f.getPath() }));
		String t = Lap.read(f, "UTF-8");
		assertTrue(t.contains("### Has the license been accepted\n"));
		assertTrue(t.contains("### The license must be accepted before installation"));
		assertTrue(t.contains("\n-G licenseAccepted="));
	}

	@Test
	public void missingFilesAreLoggedAndExternalFilesAreInstalled() throws Exception {
		File src = new File(Lap.home, "src");
		src.mkdir();
		Files.copy(new File("example/lafiles/LA_en").toPath(), new File(src, "LA_en").toPath());
		Files.copy(new File("example/lafiles/LI_de").toPath(), new File(src, "LI_de").toPath());
		LAFilesWA wa = Lap.bean(w, LAFilesWA.class);
		LAFiles la = Lap.bean(w, LAFiles.class);
		wa.setLA_Home(src.getPath());
		la.setLA_Home(src.getPath());
		wa.setExternalFiles("ext");
		la.setExternalFiles("ext");
		String out = Lap.build(w);
		// Splitting on the message and subtracting one counts its occurrences. Only LA_en and
		// LI_de were copied, so LA_de is expected to be reported missing twice.
		assertEquals(2, out.split("wrn: lafiles: Missing LA_de").length - 1);
		assertEquals(2, out.split("err: lafiles: Missing one or more required LA files").length - 1);
		// LI_en is absent too, but no message may name it.
		assertFalse(out.contains("LI_en"));
		assertEquals("LA_en(ext) LI_de(ext) LA_en(ext) LI_de(ext) ", names(w.getArchiveIndexAccessor()));
		assertTrue(new File(Lap.home, "ext/LA_en").isFile());

		// the panel falls back to English when the default locale's license is missing
		LAPanel panel = Lap.bean(w, LAPanel.class);
		// The license texts are loaded first, so that setCurrentLocale() can see which locales
		// have one. With no LA_de, neither de_DE nor de has a license, and English is expected.
		panel.createLicenseManager();
		Locale.setDefault(Locale.GERMANY);
		panel.setCurrentLocale();
		assertEquals(Locale.ENGLISH, LocaleManager.getCurrentLocale());

		w.run(ACCEPTED);
		// With no LI_en copied, the English file holds the LA_en text alone.
		assertEquals(sample("LA_en"), Lap.read(Lap.license("product", "English.txt"), "ISO8859_1"));
		assertEquals(sample("LA_en"), Lap.read(Lap.license("wa", "English.txt"), "ISO8859_1"));
	}

	@Test
	public void encodingComesFromTheLocaleItsLanguageOrTheDefault() throws Exception {
		// de_CH and Japanese are resolved through getEncoding's fallback from the locale to its
		// language to "default".
		assertEquals("ISO8859_1", LASystemFactory.createLASystem().getEncoding(new Locale("de", "CH")));
		assertEquals("UTF8", LASystemFactory.createLASystem().getEncoding(Locale.JAPANESE));
	}
}
