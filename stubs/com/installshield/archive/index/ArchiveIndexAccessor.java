// Stand-in for the InstallShield MultiPlatform (ISMP) host: the setup archive (kept in memory) and its index.
package com.installshield.archive.index;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ArchiveIndexAccessor {
    private final List<ArchiveIndexEntry> entries = new ArrayList<ArchiveIndexEntry>();

    public synchronized int getEntryCount() {
        return entries.size();
    }

    /** Adds an entry at the next index. For an external entry data is only counted, the file lives in externalLocation. */
    public synchronized ArchiveIndexEntry add(String name, byte[] data, String externalLocation) {
        ArchiveIndexEntry e = new ArchiveIndexEntry();
        e.name = name;
        e.size = data.length;
        e.externalLocation = externalLocation;
        e.data = externalLocation == null ? data : null;
        entries.add(e);
        return e;
    }

    private synchronized ArchiveIndexEntry getEntry(int index) {
        return entries.get(index);
    }

    public String getName(int index) throws IOException {
        return getEntry(index).name;
    }

    public long getSize(int index) throws IOException {
        return getEntry(index).size;
    }

    public boolean isExternal(int index) throws IOException {
        return getEntry(index).externalLocation != null;
    }

    public InputStream getInputStream(int index) throws IOException {
        ArchiveIndexEntry e = getEntry(index);
        if (e.externalLocation == null) {
            return new ByteArrayInputStream(e.data);
        }
        return new FileInputStream(new File(e.externalLocation, e.name));
    }
}
