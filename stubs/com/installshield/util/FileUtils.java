// Stand-in for the InstallShield MultiPlatform (ISMP) host: file name helpers.
package com.installshield.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean isAbsolute(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        if (path.charAt(0) == '/' || path.charAt(0) == '\\') {
            return true;
        }
        return path.length() > 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':'
                && (path.charAt(2) == '\\' || path.charAt(2) == '/') || new File(path).isAbsolute();
    }

    /** The path with a trailing separator. */
    public static String appendSeparator(String path) {
        if (path == null || path.length() == 0) {
            return File.separator;
        }
        char last = path.charAt(path.length() - 1);
        return last == '/' || last == '\\' ? path : path + File.separator;
    }

    /** Creates an empty temporary file and returns its path. */
    public static String createTempFile() throws IOException {
        File f = File.createTempFile("ismp", ".tmp");
        f.deleteOnExit();
        return f.getAbsolutePath();
    }

    /** The last name of the path (after the last / or \). */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        String p = path;
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return i < 0 ? p : p.substring(i + 1);
    }
}
