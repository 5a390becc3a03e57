// Stand-in for the InstallShield MultiPlatform (ISMP) host: a file (or folder with a name pattern) to put into the setup archive.
package com.installshield.product.actions;

import com.installshield.util.FileAttributes;

public class SourceFile {
    public static final int FILE = 1;
    public static final int DIRECTORY = 2;

    private String fileName;
    private String pattern;
    private FileAttributes attributes;

    public SourceFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** Regular expression the file names must match; null for all. */
    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /** null: take the file's own attributes. */
    public FileAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(FileAttributes attributes) {
        this.attributes = attributes;
    }

    public int getEntryType() {
        return new java.io.File(fileName).isDirectory() ? DIRECTORY : FILE;
    }
}
