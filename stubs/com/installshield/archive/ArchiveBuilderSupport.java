// Stand-in for the InstallShield MultiPlatform (ISMP) host: what a bean may put into the setup archive while it is built.
package com.installshield.archive;

import com.installshield.archive.index.ArchiveIndexEntry;
import com.installshield.util.FileAttributes;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

public interface ArchiveBuilderSupport {
    /** Prints "type: bean: message". */
    void logEvent(Object source, String type, Object message);

    /** true makes the build fail. */
    void setBuildCanceled(boolean canceled);

    /** Fails for a class that does not exist. */
    void putClass(String className) throws IOException;

    void putPackage(String packageName) throws IOException;

    /** Fails when the bundle has no base file. */
    void putResourceBundles(String bundleName, Locale[] locales) throws IOException;

    /** The index the next put*Resource call gets. */
    int getCurrentArchiveIndexOffset();

    ArchiveIndexEntry putIndexedResource(URL source, int entryType, String entryName, FileAttributes attributes,
            long lastModified, byte[] extra) throws IOException;

    /** Like putIndexedResource; the file is also copied to externalLocation/entryName. */
    ArchiveIndexEntry putExternalResource(URL source, int entryType, String entryName, FileAttributes attributes,
            long lastModified, String externalLocation, byte[] extra, int diskNumber) throws IOException;
}
