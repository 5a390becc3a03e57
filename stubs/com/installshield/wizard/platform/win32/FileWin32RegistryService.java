// Stand-in for the InstallShield MultiPlatform (ISMP) host: a Win32 registry kept in a plain text file (no Windows registry exists here).
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A read-only Win32RegistryService whose registry is a UTF-8 text file, read again on each call
 * (so a test may write it between calls). A missing file is an empty registry.
 *
 * <h3>File format</h3>
 * <pre>
 * # a comment line (also ';'); blank lines are ignored
 * [HKEY_LOCAL_MACHINE\SOFTWARE\IBM\MQSI\6.0]
 * &#64;=sz:"the default value"
 * "InstallPath"=sz:"C:\\Program Files\\IBM\\MQSI\\6.0"
 * "WorkPath"=expand_sz:"%ProgramFiles%\\IBM\\MQSI"
 * "Flags"=dword:0xffffffff
 * "Size"=qword:12345678901
 * "Languages"=multi_sz:"en","de"
 * "Blob"=binary:0a,1b,ff
 * </pre>
 * <ul>
 * <li>A line <code>[HIVE\key\path]</code> starts a key; the values below it belong to it. The key
 * path is written as is (no escapes). HIVE is HKEY_CLASSES_ROOT, HKEY_CURRENT_CONFIG,
 * HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS or HKEY_DYN_DATA.</li>
 * <li>A value line is <code>"name"=type:data</code>, or <code>&#64;=type:data</code> for the
 * key's default value; blanks around '=' and after ':' are allowed.</li>
 * <li>Names and strings are in double quotes with the escapes \\ and \" (so a Windows path has
 * doubled backslashes, as in a .reg file).</li>
 * <li>Types (any case): sz and expand_sz take one quoted string; multi_sz a list of quoted strings
 * separated by ',' (nothing for an empty list); dword a number, decimal or 0x hex, up to 0xffffffff;
 * qword likewise, 64 bits;
 * binary hex bytes, separated by ',' or blanks or not at all.</li>
 * </ul>
 */
public class FileWin32RegistryService implements Win32RegistryService {

    private static final String[] HIVE_NAMES = {
        null, "HKEY_CLASSES_ROOT", "HKEY_CURRENT_CONFIG", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS", "HKEY_DYN_DATA"
    };
    private static final String[] TYPE_NAMES = { "sz", "expand_sz", "dword", "qword", "multi_sz", "binary" };
    private static final int[] TYPES = { REG_SZ, REG_EXPAND_SZ, REG_DWORD, REG_QWORD, REG_MULTI_SZ, REG_BINARY };

    private final File registryFile;

    public FileWin32RegistryService(File registryFile) {
        this.registryFile = registryFile;
    }

    public int getValueType(int hive, String key, String valueName) throws ServiceException {
        return ((Integer) find(hive, key, valueName)[0]).intValue();
    }

    public Object getValue(int hive, String key, String valueName) throws ServiceException {
        return find(hive, key, valueName)[1];
    }

    /** "HIVE\key\path" in lower case, without empty parts. */
    private static String path(String hiveName, String key) {
        StringBuilder sb = new StringBuilder(hiveName);
        for (String p : (key == null ? "" : key).split("\\\\")) {
            if (p.trim().length() > 0) {
                sb.append('\\').append(p);
            }
        }
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }

    /** { type, data } of the value, read from the file. */
    private Object[] find(int hive, String key, String valueName) throws ServiceException {
        if (hive < 1 || hive >= HIVE_NAMES.length) {
            throw new ServiceException("Not a registry hive: " + hive);
        }
        String wanted = path(HIVE_NAMES[hive], key);
        String name = valueName == null ? "" : valueName;
        List<String> lines;
        try {
            lines = registryFile.isFile() ? Files.readAllLines(registryFile.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        } catch (IOException e) {
            throw new ServiceException(ServiceException.UNKNOWN, "Cannot read registry file " + registryFile + ": " + e.getMessage(), e);
        }
        Object[] found = null; // the last of its lines counts, as it would be set last
        boolean keyFound = false;
        boolean inKey = false;
        for (int n = 0; n < lines.size(); n++) {
            String t = lines.get(n).trim();
            if (t.length() == 0 || t.startsWith("#") || t.startsWith(";")) {
                continue;
            }
            Line l = new Line(t, n + 1);
            if (t.startsWith("[")) {
                if (!t.endsWith("]")) {
                    throw l.error("a key line ends with ']'");
                }
                String p = t.substring(1, t.length() - 1).trim();
                int sep = p.indexOf('\\');
                String hiveName = sep < 0 ? p : p.substring(0, sep);
                if (!Arrays.asList(HIVE_NAMES).contains(hiveName.toUpperCase(Locale.ENGLISH))) {
                    throw l.error("unknown hive " + hiveName);
                }
                inKey = path(hiveName, sep < 0 ? "" : p.substring(sep + 1)).equals(wanted);
                keyFound |= inKey;
                continue;
            }
            if (!inKey) {
                continue;
            }
            String vn = l.skip('@') ? "" : l.quoted();
            l.expect('=');
            int colon = t.indexOf(':', l.pos);
            if (colon < 0) {
                throw l.error("type:data expected");
            }
            int i = Arrays.asList(TYPE_NAMES).indexOf(t.substring(l.pos, colon).trim().toLowerCase(Locale.ENGLISH));
            if (i < 0) {
                throw l.error("unknown value type " + t.substring(l.pos, colon).trim());
            }
            l.pos = colon + 1;
            if (vn.equalsIgnoreCase(name)) {
                found = new Object[] { Integer.valueOf(TYPES[i]), l.data(TYPES[i]) };
            }
        }
        if (found != null) {
            return found;
        }
        String where = HIVE_NAMES[hive] + (key == null ? "" : "\\" + key);
        if (!keyFound) {
            throw new ServiceException("Registry key not found: " + where);
        }
        throw new ServiceException("Registry value not found: " + where + " " + (name.length() == 0 ? "(default)" : "\"" + name + "\""));
    }

    /** A value line being read. */
    private static final class Line {
        final String t;
        final int lineNo;
        int pos;

        Line(String t, int lineNo) {
            this.t = t;
            this.lineNo = lineNo;
        }

        ServiceException error(String message) {
            return new ServiceException("Registry file line " + lineNo + ": " + message);
        }

        /** Skips blanks; whether the line goes on. */
        boolean more() {
            while (pos < t.length() && Character.isWhitespace(t.charAt(pos))) {
                pos++;
            }
            return pos < t.length();
        }

        /** Skips blanks, then c if it comes next. */
        boolean skip(char c) {
            if (more() && t.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(char c) throws ServiceException {
            if (!skip(c)) {
                throw error("'" + c + "' expected");
            }
        }

        String quoted() throws ServiceException {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= t.length()) {
                    throw error("string not closed with '\"'");
                }
                char c = t.charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    c = pos < t.length() ? t.charAt(pos++) : ' ';
                    if (c != '\\' && c != '"') {
                        throw error("bad escape (write a backslash as \\\\)");
                    }
                }
                sb.append(c);
            }
        }

        Object data(int type) throws ServiceException {
            String rest = t.substring(pos).trim();
            try {
                switch (type) {
                case REG_DWORD:
                case REG_QWORD: {
                    long n = rest.toLowerCase(Locale.ENGLISH).startsWith("0x") ? Long.parseUnsignedLong(rest.substring(2), 16)
                        : Long.parseUnsignedLong(rest);
                    if (type == REG_QWORD) {
                        return Long.valueOf(n);
                    }
                    if (n < 0 || n > 0xFFFFFFFFL) {
                        throw error("number does not fit 32 bits");
                    }
                    return Integer.valueOf((int) n);
                }
                case REG_BINARY: {
                    String hex = rest.replaceAll("[,\\s]", "");
                    byte[] b = new byte[hex.length() / 2];
                    if (hex.length() % 2 != 0) {
                        throw error("hex bytes need two digits each");
                    }
                    for (int i = 0; i < b.length; i++) {
                        b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                    }
                    return b;
                }
                default:
                    break;
                }
            } catch (NumberFormatException e) {
                throw error("not a number: " + rest);
            }
            List<String> strings = new ArrayList<String>();
            if (type != REG_MULTI_SZ || more()) {
                do {
                    strings.add(quoted());
                } while (type == REG_MULTI_SZ && skip(','));
            }
            if (more()) {
                throw error("unexpected text after the value: " + t.substring(pos));
            }
            return type == REG_MULTI_SZ ? strings.toArray(new String[strings.size()]) : strings.get(0);
        }
    }
}
