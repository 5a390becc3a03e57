// Stand-in for the InstallShield MultiPlatform (ISMP) host: a Win32 registry kept in a plain text file (no Windows registry exists here).
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A Win32RegistryService whose registry is a UTF-8 text file. A missing file is an empty registry;
 * the file is written (whole, through a temporary file) on each change, and read again whenever it
 * changed on disk since it was last read, so it may be edited by hand or by a test between calls.
 *
 * <h3>File format</h3>
 * <pre>
 * # a comment line (also ';'); blank lines are ignored
 * [HKEY_LOCAL_MACHINE\SOFTWARE\IBM\MQSI\6.0]
 * &#64;=sz:"the default value"
 * "InstallPath"=sz:"C:\\Program Files\\IBM\\MQSI\\6.0"
 * "WorkPath"=expand_sz:"%ProgramFiles%\\IBM\\MQSI"
 * "MajorVersion"=dword:6
 * "Flags"=dword:0xffffffff
 * "Size"=qword:12345678901
 * "Languages"=multi_sz:"en","de"
 * "Blob"=binary:0a,1b,ff
 * "Custom"=hex(8):00,01
 * [HKEY_CURRENT_USER\Software\Empty Key]
 * </pre>
 * <ul>
 * <li>A line <code>[HIVE\key\path]</code> starts a key; the values below it belong to it. The key
 * path is written as is (no escapes). HIVE is HKEY_CLASSES_ROOT, HKEY_CURRENT_CONFIG,
 * HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS or HKEY_DYN_DATA; on reading, HKCR, HKCC, HKCU,
 * HKLM and HKU are accepted too. A key's parent keys exist without being listed.</li>
 * <li>A value line is <code>"name"=type:data</code>, or <code>&#64;=type:data</code> for the
 * key's default value; blanks around '=' and after ':' are allowed.</li>
 * <li>Names and strings are in double quotes with the escapes \\ \" \n \r \t and \0 (so a
 * Windows path has doubled backslashes, as in a .reg file).</li>
 * <li>Types (any case): sz, expand_sz and link take one quoted string; multi_sz a list of quoted
 * strings separated by ',' (nothing for an empty list); dword and dword_big_endian a number, decimal or
 * 0x hex, up to 0xffffffff (negative decimals are taken as their 32 bits); qword likewise, 64
 * bits; binary and none hex bytes, separated by ',' or blanks or not at all; hex(N) hex bytes
 * of the registry type number N.</li>
 * </ul>
 * The file is written back in this form: keys in the order they were first met, each key that has
 * values or no subkeys in a section of its own, value lines in the order they were set.
 */
public class FileWin32RegistryService implements Win32RegistryService {

    private static final String[] HIVE_NAMES = {
        null, "HKEY_CLASSES_ROOT", "HKEY_CURRENT_CONFIG", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS", "HKEY_DYN_DATA"
    };
    private static final String[] HIVE_SHORT_NAMES = { null, "HKCR", "HKCC", "HKCU", "HKLM", "HKU", null };

    private static final class Value {
        final String name;
        final int type;
        final Object data;

        Value(String name, int type, Object data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    private static final class Key {
        final String name;
        final Map<String, Key> subkeys = new LinkedHashMap<String, Key>();
        final Map<String, Value> values = new LinkedHashMap<String, Value>();

        Key(String name) {
            this.name = name;
        }
    }

    private final File registryFile;
    private Key[] hives;
    private long loadedModified = -1;
    private long loadedLength = -1;

    public FileWin32RegistryService(File registryFile) {
        if (registryFile == null) {
            throw new IllegalArgumentException("no registry file");
        }
        this.registryFile = registryFile;
    }

    public File getRegistryFile() {
        return registryFile;
    }

    // ------------------------------------------------------------------ service methods

    public synchronized boolean keyExists(int hive, String key) throws ServiceException {
        return findKey(hive, key) != null;
    }

    public synchronized void createKey(int hive, String key) throws ServiceException {
        load();
        makeKey(hives, hive, key);
        save();
    }

    public synchronized void deleteKey(int hive, String key) throws ServiceException {
        String[] parts = split(key);
        if (parts.length == 0) {
            throw new ServiceException(INVALID_VALUE, "A registry hive cannot be deleted: " + HIVE_NAMES[checkHive(hive)]);
        }
        Key parent = findKey(hive, join(parts, parts.length - 1));
        String last = lower(parts[parts.length - 1]);
        if (parent == null || !parent.subkeys.containsKey(last)) {
            throw keyNotFound(hive, key);
        }
        parent.subkeys.remove(last);
        save();
    }

    public synchronized String[] getSubkeyNames(int hive, String key) throws ServiceException {
        Key k = existingKey(hive, key);
        List<String> names = new ArrayList<String>();
        for (Key sub : k.subkeys.values()) {
            names.add(sub.name);
        }
        return names.toArray(new String[names.size()]);
    }

    public synchronized String[] getValueNames(int hive, String key) throws ServiceException {
        Key k = existingKey(hive, key);
        List<String> names = new ArrayList<String>();
        for (Value v : k.values.values()) {
            names.add(v.name);
        }
        return names.toArray(new String[names.size()]);
    }

    public synchronized boolean valueExists(int hive, String key, String valueName) throws ServiceException {
        Key k = findKey(hive, key);
        return k != null && k.values.containsKey(lower(valueName(valueName)));
    }

    public synchronized int getValueType(int hive, String key, String valueName) throws ServiceException {
        return existingValue(hive, key, valueName).type;
    }

    public synchronized Object getValue(int hive, String key, String valueName) throws ServiceException {
        return copy(existingValue(hive, key, valueName).data);
    }

    public synchronized void setValue(int hive, String key, String valueName, int type, Object value) throws ServiceException {
        Object data = checkData(type, value);
        load();
        Key k = makeKey(hives, hive, key);
        String name = valueName(valueName);
        k.values.put(lower(name), new Value(name, type, data));
        save();
    }

    public synchronized void deleteValue(int hive, String key, String valueName) throws ServiceException {
        Key k = existingKey(hive, key);
        String name = lower(valueName(valueName));
        if (k.values.remove(name) == null) {
            throw valueNotFound(hive, key, valueName);
        }
        save();
    }

    // ------------------------------------------------------------------ tree

    private static String lower(String s) {
        return s.toLowerCase(Locale.ENGLISH);
    }

    private static String valueName(String valueName) {
        return valueName == null ? "" : valueName;
    }

    private static String[] split(String key) {
        List<String> parts = new ArrayList<String>();
        if (key != null) {
            for (String p : key.split("\\\\")) {
                if (p.trim().length() > 0) {
                    parts.add(p);
                }
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    private static String join(String[] parts, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append('\\');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    private static int checkHive(int hive) throws ServiceException {
        if (hive < 1 || hive >= HIVE_NAMES.length) {
            throw new ServiceException(INVALID_HIVE, "Not a registry hive: " + hive);
        }
        return hive;
    }

    private static String describe(int hive, String key) {
        String[] parts = split(key);
        return HIVE_NAMES[hive] + (parts.length > 0 ? "\\" + join(parts, parts.length) : "");
    }

    private static ServiceException keyNotFound(int hive, String key) {
        return new ServiceException(KEY_NOT_FOUND, "Registry key not found: " + describe(hive, key));
    }

    private static ServiceException valueNotFound(int hive, String key, String valueName) {
        String name = valueName(valueName);
        return new ServiceException(VALUE_NOT_FOUND, "Registry value not found: " + describe(hive, key) + " "
            + (name.length() == 0 ? "(default)" : "\"" + name + "\""));
    }

    private Key findKey(int hive, String key) throws ServiceException {
        checkHive(hive);
        load();
        Key k = hives[hive];
        String[] parts = split(key);
        for (int i = 0; k != null && i < parts.length; i++) {
            k = k.subkeys.get(lower(parts[i]));
        }
        return k;
    }

    private Key existingKey(int hive, String key) throws ServiceException {
        Key k = findKey(hive, key);
        if (k == null) {
            throw keyNotFound(hive, key);
        }
        return k;
    }

    private Value existingValue(int hive, String key, String valueName) throws ServiceException {
        Value v = existingKey(hive, key).values.get(lower(valueName(valueName)));
        if (v == null) {
            throw valueNotFound(hive, key, valueName);
        }
        return v;
    }

    /** The key, created with its missing parents (in memory; the caller saves). */
    private static Key makeKey(Key[] roots, int hive, String key) throws ServiceException {
        checkHive(hive);
        Key k = roots[hive];
        String[] parts = split(key);
        for (int i = 0; i < parts.length; i++) {
            Key sub = k.subkeys.get(lower(parts[i]));
            if (sub == null) {
                sub = new Key(parts[i]);
                k.subkeys.put(lower(parts[i]), sub);
            }
            k = sub;
        }
        return k;
    }

    private static Object copy(Object data) {
        if (data instanceof String[]) {
            return ((String[]) data).clone();
        }
        if (data instanceof byte[]) {
            return ((byte[]) data).clone();
        }
        return data;
    }

    /** The data as kept for the type (a copy), or INVALID_VALUE when it does not fit. */
    private static Object checkData(int type, Object value) throws ServiceException {
        switch (type) {
        case REG_SZ:
        case REG_EXPAND_SZ:
        case REG_LINK:
            if (value instanceof String) {
                return value;
            }
            break;
        case REG_DWORD:
        case REG_DWORD_BIG_ENDIAN:
            if (value instanceof Number) {
                return Integer.valueOf(((Number) value).intValue());
            }
            break;
        case REG_QWORD:
            if (value instanceof Number) {
                return Long.valueOf(((Number) value).longValue());
            }
            break;
        case REG_MULTI_SZ:
            if (value instanceof String[]) {
                String[] s = (String[]) value;
                for (int i = 0; i < s.length; i++) {
                    if (s[i] == null) {
                        throw new ServiceException(INVALID_VALUE, "A multi-string value cannot hold null");
                    }
                }
                return s.clone();
            }
            break;
        default:
            if (type < 0) {
                throw new ServiceException(INVALID_VALUE, "Not a registry value type: " + type);
            }
            if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            break;
        }
        throw new ServiceException(INVALID_VALUE, "Data " + (value == null ? "null" : value.getClass().getName())
            + " does not fit registry value type " + typeName(type));
    }

    // ------------------------------------------------------------------ file

    private static Key[] emptyHives() {
        Key[] h = new Key[HIVE_NAMES.length];
        for (int i = 1; i < h.length; i++) {
            h[i] = new Key(HIVE_NAMES[i]);
        }
        return h;
    }

    /** (Re)reads the file when it changed since it was last read. */
    private void load() throws ServiceException {
        long modified = registryFile.exists() ? registryFile.lastModified() : -1;
        long length = registryFile.exists() ? registryFile.length() : -1;
        if (hives != null && modified == loadedModified && length == loadedLength) {
            return;
        }
        Key[] h = emptyHives();
        if (registryFile.isFile()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(registryFile), StandardCharsets.UTF_8));
                parse(in, h);
            } catch (IOException e) {
                throw new ServiceException(REGISTRY_IO_ERROR, "Cannot read registry file " + registryFile + ": " + e.getMessage(), e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // read already done
                    }
                }
            }
        }
        hives = h;
        loadedModified = modified;
        loadedLength = length;
    }

    private void parse(BufferedReader in, Key[] h) throws IOException, ServiceException {
        Key current = null;
        String line;
        int lineNo = 0;
        while ((line = in.readLine()) != null) {
            lineNo++;
            if (lineNo == 1 && line.startsWith("\uFEFF")) {
                line = line.substring(1);
            }
            String t = line.trim();
            if (t.length() == 0 || t.startsWith("#") || t.startsWith(";")) {
                continue;
            }
            if (t.startsWith("[")) {
                if (!t.endsWith("]")) {
                    throw syntax(lineNo, "a key line ends with ']'");
                }
                String path = t.substring(1, t.length() - 1).trim();
                int sep = path.indexOf('\\');
                String hiveName = sep < 0 ? path : path.substring(0, sep);
                int hive = hiveNumber(hiveName);
                if (hive < 0) {
                    throw syntax(lineNo, "unknown hive " + hiveName);
                }
                current = makeKey(h, hive, sep < 0 ? "" : path.substring(sep + 1));
                continue;
            }
            if (current == null) {
                throw syntax(lineNo, "a value line comes after a [key] line");
            }
            int[] pos = { 0 };
            String name;
            if (t.startsWith("@")) {
                name = "";
                pos[0] = 1;
            } else if (t.startsWith("\"")) {
                name = readQuoted(t, pos, lineNo);
            } else {
                throw syntax(lineNo, "a value name is \"quoted\" or @");
            }
            skipBlanks(t, pos);
            if (pos[0] >= t.length() || t.charAt(pos[0]) != '=') {
                throw syntax(lineNo, "'=' expected after the value name");
            }
            pos[0]++;
            skipBlanks(t, pos);
            int colon = t.indexOf(':', pos[0]);
            if (colon < 0) {
                throw syntax(lineNo, "type:data expected");
            }
            String typeText = t.substring(pos[0], colon).trim();
            int type = typeNumber(typeText);
            if (type < 0) {
                throw syntax(lineNo, "unknown value type " + typeText);
            }
            pos[0] = colon + 1;
            skipBlanks(t, pos);
            Object data = parseData(type, t, pos, lineNo);
            current.values.put(lower(name), new Value(name, type, data));
        }
    }

    private static ServiceException syntax(int lineNo, String message) {
        return new ServiceException(REGISTRY_IO_ERROR, "Registry file line " + lineNo + ": " + message);
    }

    private static int hiveNumber(String name) {
        for (int i = 1; i < HIVE_NAMES.length; i++) {
            if (HIVE_NAMES[i].equalsIgnoreCase(name) || (HIVE_SHORT_NAMES[i] != null && HIVE_SHORT_NAMES[i].equalsIgnoreCase(name))) {
                return i;
            }
        }
        return -1;
    }

    private static int typeNumber(String text) {
        String t = lower(text);
        if (t.equals("sz")) {
            return REG_SZ;
        } else if (t.equals("expand_sz")) {
            return REG_EXPAND_SZ;
        } else if (t.equals("binary")) {
            return REG_BINARY;
        } else if (t.equals("dword")) {
            return REG_DWORD;
        } else if (t.equals("dword_big_endian")) {
            return REG_DWORD_BIG_ENDIAN;
        } else if (t.equals("link")) {
            return REG_LINK;
        } else if (t.equals("multi_sz")) {
            return REG_MULTI_SZ;
        } else if (t.equals("qword")) {
            return REG_QWORD;
        } else if (t.equals("none")) {
            return REG_NONE;
        } else if (t.startsWith("hex(") && t.endsWith(")")) {
            try {
                int n = Integer.parseInt(t.substring(4, t.length() - 1).trim());
                return n >= 0 ? n : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    private static String typeName(int type) {
        switch (type) {
        case REG_SZ:
            return "sz";
        case REG_EXPAND_SZ:
            return "expand_sz";
        case REG_BINARY:
            return "binary";
        case REG_DWORD:
            return "dword";
        case REG_DWORD_BIG_ENDIAN:
            return "dword_big_endian";
        case REG_LINK:
            return "link";
        case REG_MULTI_SZ:
            return "multi_sz";
        case REG_QWORD:
            return "qword";
        case REG_NONE:
            return "none";
        default:
            return "hex(" + type + ")";
        }
    }

    private static void skipBlanks(String t, int[] pos) {
        while (pos[0] < t.length() && Character.isWhitespace(t.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static String readQuoted(String t, int[] pos, int lineNo) throws ServiceException {
        if (pos[0] >= t.length() || t.charAt(pos[0]) != '"') {
            throw syntax(lineNo, "'\"' expected");
        }
        StringBuilder sb = new StringBuilder();
        int i = pos[0] + 1;
        while (true) {
            if (i >= t.length()) {
                throw syntax(lineNo, "string not closed with '\"'");
            }
            char c = t.charAt(i++);
            if (c == '"') {
                break;
            }
            if (c == '\\') {
                if (i >= t.length()) {
                    throw syntax(lineNo, "'\\' at the end of a string");
                }
                char e = t.charAt(i++);
                switch (e) {
                case '\\':
                case '"':
                    sb.append(e);
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case '0':
                    sb.append('\0');
                    break;
                default:
                    throw syntax(lineNo, "unknown escape \\" + e + " (write a backslash as \\\\)");
                }
            } else {
                sb.append(c);
            }
        }
        pos[0] = i;
        return sb.toString();
    }

    private static Object parseData(int type, String t, int[] pos, int lineNo) throws ServiceException {
        Object data;
        switch (type) {
        case REG_SZ:
        case REG_EXPAND_SZ:
        case REG_LINK:
            data = readQuoted(t, pos, lineNo);
            break;
        case REG_MULTI_SZ: {
            List<String> list = new ArrayList<String>();
            skipBlanks(t, pos);
            while (pos[0] < t.length()) {
                list.add(readQuoted(t, pos, lineNo));
                skipBlanks(t, pos);
                if (pos[0] < t.length()) {
                    if (t.charAt(pos[0]) != ',') {
                        throw syntax(lineNo, "',' expected between strings");
                    }
                    pos[0]++;
                    skipBlanks(t, pos);
                    if (pos[0] >= t.length()) {
                        throw syntax(lineNo, "string expected after ','");
                    }
                }
            }
            return list.toArray(new String[list.size()]);
        }
        case REG_DWORD:
        case REG_DWORD_BIG_ENDIAN: {
            long n = parseNumber(t.substring(pos[0]).trim(), lineNo);
            if (n > 0xFFFFFFFFL || n < Integer.MIN_VALUE) {
                throw syntax(lineNo, "number does not fit 32 bits");
            }
            return Integer.valueOf((int) n);
        }
        case REG_QWORD:
            return Long.valueOf(parseNumber(t.substring(pos[0]).trim(), lineNo));
        default:
            return parseHex(t.substring(pos[0]), lineNo);
        }
        skipBlanks(t, pos);
        if (pos[0] < t.length()) {
            throw syntax(lineNo, "unexpected text after the value: " + t.substring(pos[0]));
        }
        return data;
    }

    private static long parseNumber(String s, int lineNo) throws ServiceException {
        try {
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return Long.parseUnsignedLong(s.substring(2), 16);
            }
            if (s.startsWith("-")) {
                return Long.parseLong(s);
            }
            return Long.parseUnsignedLong(s);
        } catch (NumberFormatException e) {
            throw syntax(lineNo, "not a number: " + s);
        }
    }

    private static byte[] parseHex(String s, int lineNo) throws ServiceException {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                continue;
            }
            if (Character.digit(c, 16) < 0) {
                throw syntax(lineNo, "not a hex digit: " + c);
            }
            digits.append(c);
        }
        if (digits.length() % 2 != 0) {
            throw syntax(lineNo, "hex bytes need two digits each");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt(digits.substring(i, i + 2), 16));
        }
        return out.toByteArray();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\':
                sb.append("\\\\");
                break;
            case '"':
                sb.append("\\\"");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\0':
                sb.append("\\0");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String formatData(Value v) {
        StringBuilder sb = new StringBuilder(typeName(v.type)).append(':');
        Object d = v.data;
        if (d instanceof String) {
            sb.append(quote((String) d));
        } else if (d instanceof String[]) {
            String[] s = (String[]) d;
            for (int i = 0; i < s.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(quote(s[i]));
            }
        } else if (d instanceof Integer) {
            sb.append(Integer.toUnsignedString(((Integer) d).intValue()));
        } else if (d instanceof Long) {
            sb.append(Long.toUnsignedString(((Long) d).longValue()));
        } else {
            byte[] b = (byte[]) d;
            for (int i = 0; i < b.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(String.format("%02x", b[i] & 0xff));
            }
        }
        return sb.toString();
    }

    private static void write(Writer out, Key key, String path) throws IOException {
        if (!key.values.isEmpty() || key.subkeys.isEmpty()) {
            out.write("[" + path + "]\n");
            for (Value v : key.values.values()) {
                out.write((v.name.length() == 0 ? "@" : quote(v.name)) + "=" + formatData(v) + "\n");
            }
        }
        for (Key sub : key.subkeys.values()) {
            write(out, sub, path + "\\" + sub.name);
        }
    }

    private void save() throws ServiceException {
        File dir = registryFile.getAbsoluteFile().getParentFile();
        File tmp = null;
        try {
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            tmp = File.createTempFile("win32registry", ".tmp", dir);
            Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
            try {
                out.write("# Win32 registry of the ISMP stand-in (format: see FileWin32RegistryService)\n");
                for (int i = 1; i < hives.length; i++) {
                    for (Key sub : hives[i].subkeys.values()) {
                        write(out, sub, HIVE_NAMES[i] + "\\" + sub.name);
                    }
                }
            } finally {
                out.close();
            }
            Files.move(tmp.toPath(), registryFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            tmp = null;
        } catch (IOException e) {
            hives = null; // the next call reads the file again, dropping the change that was not written
            throw new ServiceException(REGISTRY_IO_ERROR, "Cannot write registry file " + registryFile + ": " + e.getMessage(), e);
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
        loadedModified = registryFile.lastModified();
        loadedLength = registryFile.length();
    }
}
