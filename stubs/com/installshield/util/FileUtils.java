// Stand-in for the InstallShield MultiPlatform (ISMP) host: file name helpers.
package com.installshield.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean isAbsolute(String path) {
        return new File(path).isAbsolute();
    }

    /** The path with a trailing separator. */
    public static String appendSeparator(String path) {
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
        String p = path;
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return i < 0 ? p : p.substring(i + 1);
    }
}
