// Stand-in for the InstallShield MultiPlatform (ISMP) host: the registry of installed software objects, kept in a text file.
//
// File format (<ismp.home>/registry.txt, UTF-8): one installed software object per line,
//   UID <TAB> version (major.minor.update.maintenance) <TAB> install location
// Lines starting with # are comments.
package com.installshield.product.service.registry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps the registry as a tab-separated text file, unlike ISMP, which records installed
 * software objects in its vpd.properties registry.
 */
public class FileRegistryService implements RegistryService {
    private static final String HEADER = "# ISMP stand-in registry: UID\tversion\tinstall location";
    private final File file;

    public FileRegistryService(File file) {
        this.file = file;
    }

    public synchronized SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        List<SoftwareObject> found = new ArrayList<SoftwareObject>();
        for (String[] r : read()) {
            if (r[0].equals(uid)) {
                found.add(new LegacySoftwareObject(new SoftwareObjectKey(r[0], new SoftwareVersion(r[1])), r[2]));
            }
        }
        return found.toArray(new SoftwareObject[found.size()]);
    }

    public synchronized SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException {
        SoftwareObject newest = null;
        SoftwareObject[] all = getSoftwareObjects(uid);
        for (int i = 0; i < all.length; i++) {
            if (newest == null || all[i].getKey().getVersion().compareTo(newest.getKey().getVersion()) > 0) {
                newest = all[i];
            }
        }
        return newest;
    }

    /** True when the UID is recorded with that version. */
    public synchronized boolean isRegistered(SoftwareObjectKey key) throws ServiceException {
        for (String[] r : read()) {
            if (same(r, key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String[] record, SoftwareObjectKey key) {
        return record[0].equals(key.getUID()) && new SoftwareVersion(record[1]).equals(key.getVersion());
    }

    /** Records the software object (replacing a record with the same UID and version). */
    public synchronized void register(SoftwareObjectKey key, String installLocation) throws ServiceException {
        List<String[]> records = without(key);
        records.add(new String[] { key.getUID(), key.getVersion().toString(), installLocation });
        write(records);
    }

    public synchronized void unregister(SoftwareObjectKey key) throws ServiceException {
        write(without(key));
    }

    private List<String[]> without(SoftwareObjectKey key) throws ServiceException {
        List<String[]> records = read();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (same(records.get(i), key)) {
                records.remove(i);
            }
        }
        return records;
    }

    private List<String[]> read() throws ServiceException {
        List<String[]> records = new ArrayList<String[]>();
        if (!file.isFile()) {
            return records;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] p = line.split("\t", -1);
                if (p.length >= 3) {
                    records.add(new String[] { p[0], p[1], p[2] });
                }
            }
        } catch (IOException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Cannot read registry " + file, e);
        }
        return records;
    }

    private void write(List<String[]> records) throws ServiceException {
        List<String> lines = new ArrayList<String>();
        lines.add(HEADER);
        for (String[] r : records) {
            lines.add(r[0] + "\t" + r[1] + "\t" + r[2]);
        }
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Cannot write registry " + file, e);
        }
    }
}
