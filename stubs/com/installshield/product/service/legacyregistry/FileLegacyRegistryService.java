// Stand-in for the InstallShield MultiPlatform (ISMP) host: the legacy (VPD) registry, read from a text file.
//
// File format (<ismp.home>/vpd.txt, UTF-8): one installed product per line, fields separated by TABs:
//   product name <TAB> major <TAB> minor <TAB> update <TAB> maintenance <TAB> install location
// e.g. "wbimb5-broker	5	0	4	0.4	/opt/mqsi". Product names compare ignoring case. Lines starting with # are comments.
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileLegacyRegistryService implements LegacyRegistryService {
    private final File file;

    public FileLegacyRegistryService(File file) {
        this.file = file;
    }

    public String getVPDFileName() throws ServiceException {
        return file.getAbsolutePath();
    }

    public LegacySoftwareObject getNewestSoftwareObject(String productName) throws ServiceException {
        if (!file.isFile()) {
            return null;
        }
        LegacySoftwareObject newest = null;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] p = line.split("\t", -1);
                if (line.startsWith("#") || p.length < 6 || !p[0].trim().equalsIgnoreCase(productName)) {
                    continue;
                }
                SoftwareVersion v = new SoftwareVersion(p[1].trim(), p[2].trim(), p[3].trim(), p[4].trim());
                if (newest == null || v.compareTo(newest.getKey().getVersion()) > 0) {
                    newest = new LegacySoftwareObject(new SoftwareObjectKey(p[0].trim(), v), p[5].trim());
                }
            }
        } catch (IOException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Cannot read VPD file " + file, e);
        }
        return newest;
    }
}
