// Stand-in for the InstallShield MultiPlatform (ISMP) host: the builder support handed to each bean while the setup is built (archive in memory).
package com.installshield.wizard;

import com.installshield.archive.index.ArchiveIndexEntry;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.DefaultWizardServices;
import com.installshield.wizard.service.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SetupBuilder implements WizardBuilderSupport, ProductBuilderSupport {
    private final Wizard wizard;
    private boolean canceled;

    public SetupBuilder(Wizard wizard) {
        this.wizard = wizard;
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.logEvent(source, type, message);
    }

    public void setBuildCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isBuildCanceled() {
        return canceled;
    }

    public void putClass(String className) throws IOException {
        try {
            // Only checks that the class loads, without initializing it; ISMP puts the class into
            // the setup archive.
            Class.forName(className, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IOException("Class not found: " + className);
        }
    }

    public void putPackage(String packageName) throws IOException {
        // Only checks that the package folder exists; ISMP puts the package's classes into the
        // archive.
        if (getClass().getClassLoader().getResource(packageName.replace('.', '/')) == null) {
            throw new IOException("Package not found: " + packageName);
        }
    }

    /** A locale without its own file falls back to the base file, so only that must exist. */
    public void putResourceBundles(String bundleName, Locale[] locales) throws IOException {
        try {
            // Checks only the base bundle and ignores locales; ISMP stores a bundle file for each
            // locale.
            ResourceBundle.getBundle(bundleName, Locale.ROOT);
        } catch (MissingResourceException e) {
            throw new IOException("Resource bundle not found: " + bundleName);
        }
    }

    /** A service the host does not have cancels the build. */
    public void putRequiredService(String serviceName) {
        try {
            wizard.getServices().getService(serviceName);
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            setBuildCanceled(true);
        }
    }

    public void excludeUninstallerResource(String resourceName) throws IOException {
        wizard.getProductTree().excludeUninstallerResource(resourceName);
    }

    public int getCurrentArchiveIndexOffset() {
        return wizard.getArchiveIndexAccessor().getEntryCount();
    }

    public ArchiveIndexEntry putIndexedResource(URL source, int entryType, String entryName, FileAttributes attributes,
            long lastModified, byte[] extra) throws IOException {
        // entryType, attributes, lastModified and extra are ignored; only name and bytes are kept.
        return wizard.getArchiveIndexAccessor().add(entryName, read(source), null);
    }

    public ArchiveIndexEntry putExternalResource(URL source, int entryType, String entryName,
            FileAttributes attributes, long lastModified, String externalLocation, byte[] extra, int diskNumber)
            throws IOException {
        byte[] data = read(source);
        String loc = wizard.getServices().resolveString(externalLocation);
        File dir = new File(loc);
        if (!dir.isAbsolute()) {
            dir = new File(DefaultWizardServices.getStateFolder(), loc);
        }
        File target = new File(dir, entryName);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), data);
        return wizard.getArchiveIndexAccessor().add(entryName, data, dir.getAbsolutePath());
    }

    private static byte[] read(URL source) throws IOException {
        InputStream in = source.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
