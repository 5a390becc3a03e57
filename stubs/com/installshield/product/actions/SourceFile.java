// Stand-in for the InstallShield MultiPlatform (ISMP) host: a file (or folder with a name pattern) to put into the setup archive.
package com.installshield.product.actions;

import com.installshield.util.FileAttributes;

public class SourceFile {
    public static final int FILE = 1;
    public static final int DIRECTORY = 2;

    private String fileName;

    public SourceFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** Regular expression the file names must match; always null (all files). */
    public String getPattern() {
        return null;
    }

    /** Always null: take the file's own attributes. */
    public FileAttributes getAttributes() {
        return null;
    }

    public int getEntryType() {
        return new java.io.File(fileName).isDirectory() ? DIRECTORY : FILE;
    }
}
