// Stand-in for the InstallShield MultiPlatform (ISMP) host: the attributes of a file (permissions, times).
package com.installshield.util;

import java.io.File;

public class FileAttributes {
    private final boolean directory;
    private final boolean readable;
    private final boolean writable;
    private final boolean executable;
    private final boolean hidden;
    private final long lastModified;

    public FileAttributes(File f) {
        directory = f.isDirectory();
        readable = f.canRead();
        writable = f.canWrite();
        executable = f.canExecute();
        hidden = f.isHidden();
        lastModified = f.lastModified();
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String toString() {
        return (directory ? "d" : "-") + (readable ? "r" : "-") + (writable ? "w" : "-") + (executable ? "x" : "-")
                + (hidden ? " hidden" : "") + " " + lastModified;
    }
}
