// Stand-in for the InstallShield MultiPlatform (ISMP) host: path text helpers (normalise, join, compare, parent).
package com.installshield.boot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers on path text. Both '/' and '\\' are taken as separators on input. No method touches
 * the file system except canonizePath (which asks it for the canonical form).
 */
public class CoreFileUtils {

    /** normalizeFileName(fileName, File.separatorChar). */
    public static String normalizeFileName(String fileName) {
        return normalizeFileName(fileName, File.separatorChar);
    }

    /**
     * Writes every separator as the given one, drops doubled separators, "." segments and
     * trailing separators, and folds "dir/.." pairs. A leading separator (or a drive "C:" before
     * it) is kept, and so is a leading doubled one (a UNC "\\\\server\\share" path). ".." segments
     * that would go above the start of a relative path are kept.
     */
    public static String normalizeFileName(String fileName, char separator) {
        String s = fileName.replace('\\', '/');
        String prefix = "";
        if (s.length() >= 2 && Character.isLetter(s.charAt(0)) && s.charAt(1) == ':') {
            prefix = s.substring(0, 2);
            s = s.substring(2);
        }
        boolean unc = prefix.length() == 0 && s.startsWith("//") && !s.startsWith("///");
        boolean absolute = s.startsWith("/");
        List<String> parts = new ArrayList<String>();
        for (String seg : s.split("/")) {
            if (seg.length() == 0 || seg.equals(".")) {
                continue;
            }
            if (seg.equals("..") && !parts.isEmpty() && !parts.get(parts.size() - 1).equals("..")) {
                parts.remove(parts.size() - 1);
                continue;
            }
            if (seg.equals("..") && absolute) {
                continue; // nothing above the root
            }
            parts.add(seg);
        }
        StringBuilder sb = new StringBuilder(prefix);
        if (unc) {
            sb.append(separator);
        }
        if (absolute) {
            sb.append(separator);
        }
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts.get(i));
        }
        if (sb.length() == 0 && fileName.length() > 0) {
            return ".";
        }
        return sb.toString();
    }

    /**
     * Whether file names differing only in case are different files: false on Windows, OS/2
     * and Mac OS, true elsewhere.
     */
    public static boolean isFileSystemCaseSensitive() {
        String os = System.getProperty("os.name", "").toLowerCase();
        return !(os.startsWith("windows") || os.startsWith("os/2") || os.startsWith("mac"));
    }

    /**
     * The canonical form of the path (absolute, links and "." / ".." resolved by the file system);
     * if the file system cannot tell, the normalised absolute path.
     */
    public static String canonizePath(String path) {
        File f = new File(path);
        try {
            return f.getCanonicalPath();
        } catch (IOException e) {
            return normalizeFileName(f.getAbsolutePath());
        }
    }

    /**
     * Joins a folder and a name with the platform separator, without doubling it. An empty or null
     * dir gives name; an empty or null name gives dir.
     */
    public static String createFileName(String dir, String name) {
        if (dir == null || dir.length() == 0) {
            return name;
        }
        if (name == null || name.length() == 0) {
            return dir;
        }
        boolean dirEnds = dir.endsWith("/") || dir.endsWith("\\");
        boolean nameStarts = name.startsWith("/") || name.startsWith("\\");
        if (dirEnds && nameStarts) {
            return dir + name.substring(1);
        }
        if (dirEnds || nameStarts) {
            return dir + name;
        }
        return dir + File.separatorChar + name;
    }

    /**
     * Whether two paths name the same file, compared as text after normalising both (ignoring
     * case where the file system does).
     */
    public static boolean comparePaths(String path1, String path2) {
        String a = normalizeFileName(path1, '/');
        String b = normalizeFileName(path2, '/');
        return isFileSystemCaseSensitive() ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    /**
     * The folder part of a path, normalised with the platform separator; null when the path has
     * none (a single name, a root such as "/" or "C:\\", or null).
     */
    public static String getParent(String path) {
        if (path == null) {
            return null;
        }
        String n = normalizeFileName(path, '/');
        int root = 0;
        if (n.length() >= 2 && n.charAt(1) == ':') {
            root = 2;
        }
        if (n.startsWith("//", root)) {
            root += 2;
        } else if (n.startsWith("/", root)) {
            root += 1;
        }
        int last = n.lastIndexOf('/');
        if (last < root) {
            return root > 0 && n.length() > root ? n.substring(0, root).replace('/', File.separatorChar) : null;
        }
        return n.substring(0, last).replace('/', File.separatorChar);
    }
}
