package com.installshield.extras.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductComponent;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

/** A setup on the stand-in host: one component "comp" installed into DIR/product, state in DIR; runs and builds capture the log. */
public class InstallSetup {
	public final File home;
	public final File dir;
	public final Wizard wizard;
	public final ProductComponent component = new ProductComponent();

	public InstallSetup(File home) {
		this.home = home;
		this.dir = new File(home, "product");
		// The property is set again before each run, because another setup in the same JVM may
		// have changed it.
		System.setProperty("ismp.home", home.getPath());
		wizard = new Wizard();
		component.setBeanId("comp");
		component.setKey(new SoftwareObjectKey("0123456789abcdef0123456789abcdef", new SoftwareVersion("1.0.0.0")));
		component.setInstallLocation(dir.getPath());
		wizard.getProductTree().addComponent(component);
	}

	public InstallSetup add(ProductAction action) {
		component.addAction(action);
		return this;
	}

	/** Runs silently (with -uninstall when asked) and returns the log. */
	public String run(boolean uninstall) {
		System.setProperty("ismp.home", home.getPath());
		String[] args = uninstall ? new String[] { "-silent", "-uninstall" } : new String[] { "-silent" };
		return capture(args);
	}

	/** Builds, checks that the build was canceled, and returns the log. */
	public String buildCanceled() {
		// null args marks a build rather than a run.
		return capture(null);
	}

	private String capture(final String[] args) {
		return printed(() -> {
			if (args == null) {
				// build returns false when the build is canceled.
				assertFalse(wizard.build());
			} else {
				assertEquals(0, wizard.run(args));
			}
		});
	}

	/** What the call printed (the stand-in host logs to System.out). */
	public static String printed(Runnable call) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush makes everything printed reach buf before it is read. System.out is restored
		// even when an assertion inside the call fails.
		System.setOut(new PrintStream(buf, true));
		try {
			call.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	public static File write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	public static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
