package com.ibm.lex.lap.isje;

import com.installshield.extras.product.InstallSetup;
import com.installshield.product.InstallProductAction;
import com.installshield.product.ProductComponent;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Shared by the license tests: a fresh state folder, the sample setup's beans, files and windows (runs and windows also for other tests). */
public class Lap {
	/**
	 * Set by fresh; the other helpers build their paths from it, so fresh must run first.
	 */
	static File home;

	/** A fresh state folder (ismp.home) and no license accepted yet. */
	static void fresh() throws IOException {
		home = Files.createTempDirectory("lap").toFile();
		System.setProperty("ismp.home", home.getPath());
		// Clearing it keeps an acceptance from an earlier test from carrying over.
		System.clearProperty("licenseAccepted");
	}

	/** The license part of SampleSetup: LAPanel, LAFilesWA (into home/wa), the install step, LAFiles (home/product). */
	static Wizard setup() {
		Wizard w = new Wizard();
		w.addWizardBean(new LAPanel());
		LAFilesWA wa = new LAFilesWA();
		// A relative path: the tests must run from the project folder.
		wa.setLA_Home("example/lafiles");
		wa.setInstallationDirectory(new File(home, "wa").getPath());
		w.addWizardBean(wa);
		w.addWizardBean(new InstallProductAction());
		ProductComponent c = new ProductComponent();
		c.setKey(new SoftwareObjectKey("a1b2c3d4e5f60718293a4b5c6d7e8f90", new SoftwareVersion("1.0")));
		c.setInstallLocation(new File(home, "product").getPath());
		w.getProductTree().addComponent(c);
		LAFiles la = new LAFiles();
		la.setLA_Home("example/lafiles");
		// LAFiles runs as an action of the product component, so it writes into the component's
		// install location.
		c.addAction(la);
		return w;
	}

	/** A license file (English.txt, German.txt) in the license folder under home/dir. */
	static File license(String dir, String name) {
		// E.g. license("wa", "German.txt") is home/wa/license/German.txt.
		return new File(home, dir + "/license/" + name);
	}

	static String read(File f, String encoding) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), encoding);
	}

	/** The LapResource string of a locale (Locale.ROOT: English). */
	static String res(Locale l, String key) {
		return ResourceBundle.getBundle("com.ibm.lex.lap.res.LapResource", l).getString(key);
	}

	/** Builds the setup and returns what the build printed. */
	static String build(Wizard w) {
		return InstallSetup.printed(w::build);
	}

	/** The first wizard or product bean of that class. */
	static <T> T bean(Wizard w, Class<T> c) {
		// Wizard beans are searched before product beans. Returns null when no bean has that
		// class.
		List<Object> all = new ArrayList<Object>(Arrays.asList(w.getWizardTree().getBeans()));
		all.addAll(Arrays.asList(w.getProductTree().getBeans()));
		for (Object b : all) {
			if (c.isInstance(b)) {
				return c.cast(b);
			}
		}
		return null;
	}

	/** Runs the setup on its own thread. */
	public static FutureTask<Integer> start(final Wizard w, final String... args) {
		// The setup runs on its own thread, so the test thread can drive its windows.
		FutureTask<Integer> run = new FutureTask<Integer>(() -> w.run(args));
		new Thread(run).start();
		return run;
	}

	public static int end(FutureTask<Integer> run) throws Exception {
		// Throws TimeoutException after 20 seconds; a failure inside the run comes as
		// ExecutionException.
		return run.get(20, TimeUnit.SECONDS).intValue();
	}

	/** Clicks a Swing or AWT button or check box on the event thread; waits until done or a modal dialog opened. */
	public static void click(final Component c) throws Exception {
		// invokeLater, not invokeAndWait: a click that opens a modal dialog blocks its handler
		// until the dialog closes.
		SwingUtilities.invokeLater(() -> {
			if (c instanceof AbstractButton) {
				((AbstractButton) c).doClick();
			} else if (c instanceof Checkbox) {
				((Checkbox) c).setState(true);
				c.dispatchEvent(new ItemEvent((Checkbox) c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
			} else {
				c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		// Returns once the click has been handled, or once a modal dialog's own event loop has
		// taken over.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits for a showing component of that class (with that text, when given) in any window. */
	public static <T extends Component> T await(Class<T> c, String text) throws Exception {
		// 200 tries 50 ms apart, about 10 seconds in all.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T found = find(w, c, text);
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No " + c.getSimpleName() + " " + text);
	}

	private static <T> T find(Component c, Class<T> k, String text) {
		// Hidden components and everything inside them are skipped.
		if (!c.isShowing()) {
			return null;
		}
		if (k.isInstance(c) && (text == null || text.equals(label(c)))) {
			return k.cast(c);
		}
		Component[] kids = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < kids.length; i++) {
			T found = find(kids[i], k, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String label(Component c) {
		// Only Swing buttons and AWT Buttons have a label; other components never match a given
		// text.
		return c instanceof AbstractButton ? ((AbstractButton) c).getText()
				: c instanceof Button ? ((Button) c).getLabel() : null;
	}
}
