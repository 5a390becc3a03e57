// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard services (string resolution, services by name, user input).
package com.installshield.wizard.service;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.boot.CoreFileUtils;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.product.service.legacyregistry.FileLegacyRegistryService;
import com.installshield.product.service.product.WizardProductService;
import com.installshield.product.service.registry.FileRegistryService;
import com.installshield.util.AliasRepository;
import com.installshield.wizard.BeanProperties;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.platform.win32.FileWin32RegistryService;
import com.installshield.wizard.service.file.LocalFileService;
import com.installshield.wizard.service.log.FileLogService;
import com.installshield.wizard.service.system.LocalSystemUtilService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

public class DefaultWizardServices implements WizardServices {
    private final Wizard wizard;
    private AliasRepository aliases;
    private final Map<String, Object> services = new HashMap<String, Object>();

    /** wizard is null for the IDE, which only resolves strings ($V and $P then resolve to ""). */
    public DefaultWizardServices(Wizard wizard) {
        this.wizard = wizard;
    }

    public void setAliasRepository(AliasRepository aliases) {
        this.aliases = aliases;
    }

    /** The folder holding the stand-in's state: system property ismp.home, default target/ismp. */
    public static File getStateFolder() {
        return new File(System.getProperty("ismp.home", "target/ismp")).getAbsoluteFile();
    }

    public synchronized Object getService(String name) throws ServiceException {
        Object s = services.get(name);
        if (s != null) {
            return s;
        }
        File home = getStateFolder();
        if ("fileService".equals(name)) {
            s = new LocalFileService();
        } else if ("registryService".equals(name)) {
            s = new FileRegistryService(new File(home, "registry.txt"));
        } else if ("legacyregistryService".equals(name)) {
            s = new FileLegacyRegistryService(new File(home, "vpd.txt"));
        } else if ("systemUtilService".equals(name)) {
            s = new LocalSystemUtilService();
        } else if ("win32RegistryService".equals(name)) {
            // Unlike the host's Win32 registry service, which reads the Windows registry, this one
            // reads the text file win32registry.txt in the state folder again on every call, so it
            // works on any platform.
            s = new FileWin32RegistryService(new File(home, "win32registry.txt"));
        } else if ("productService".equals(name)) {
            s = new WizardProductService(wizard);
        } else if ("logService".equals(name)) {
            s = new FileLogService(wizard);
        } else {
            throw new ServiceException(ServiceException.SERVICE_NOT_FOUND, "Service not available: " + name);
        }
        services.put(name, s);
        return s;
    }

    public ISDatabase getISDatabase() {
        return wizard.getISDatabase();
    }

    public ArchiveIndexAccessor getArchiveIndexAccessor() {
        return wizard.getArchiveIndexAccessor();
    }

    public Object getValue(String name) {
        return wizard.getValue(name);
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.logEvent(source, type, message);
    }

    public Object getUserInput(final String title, final String message, final String[] options,
            String defaultOption) {
        Object def = options.length > 0 ? options[0] : null;
        for (int i = 0; i < options.length; i++) {
            if (options[i] != null && options[i].equals(defaultOption)) {
                def = options[i];
            }
        }
        final WizardUI ui = wizard.getUI();
        if (ui == null) {
            return def;
        }
        final Object initial = def;
        try {
            int chosen = Wizard.onEventThread(new Callable<Integer>() {
                public Integer call() {
                    return JOptionPane.showOptionDialog(ui.getFrame(), message, title, JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options, initial);
                }
            });
            return chosen >= 0 ? options[chosen] : def;
        } catch (RuntimeException e) {
            logEvent(this, "err", e);
            return def;
        }
    }

    // ------------------------------------------------------------------ resolveString

    /**
     * Resolves $V(variable), $P(beanId.property.sub), $N(path), $E(environment), $D(install|os_main),
     * $A(alias) and $$ (a $). Arguments are resolved first, so forms nest; an unknown $D or $A stays as written.
     */
    public String resolveString(String value) {
        return value == null ? null : resolve(value, 0);
    }

    private String resolve(String s, int depth) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '$' && i + 1 < s.length() && s.charAt(i + 1) == '$') {
                out.append('$');
                i += 2;
                continue;
            }
            if (c == '$' && i + 2 < s.length() && "VPNEDA".indexOf(s.charAt(i + 1)) >= 0 && s.charAt(i + 2) == '(') {
                int close = matchingParen(s, i + 2);
                if (close > 0) {
                    char f = s.charAt(i + 1);
                    String arg = resolve(s.substring(i + 3, close), depth);
                    String r = apply(f, arg, depth);
                    out.append(r != null ? r : "$" + f + "(" + arg + ")");
                    i = close + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static int matchingParen(String s, int open) {
        int level = 0;
        for (int i = open; i < s.length(); i++) {
            if (s.charAt(i) == '(') {
                level++;
            } else if (s.charAt(i) == ')' && --level == 0) {
                return i;
            }
        }
        return -1;
    }

    private String apply(char f, String arg, int depth) {
        switch (f) {
        case 'V':
            String v = wizard == null ? null : wizard.getISDatabase().getVariableValue(arg);
            return v == null ? "" : depth < 8 ? resolve(v, depth + 1) : v;
        case 'P':
            return beanProperty(arg);
        case 'N':
            return normalizePath(arg);
        case 'E':
            String e = System.getenv(arg);
            return e == null ? "" : e;
        case 'D':
            return platformDirectory(arg);
        case 'A':
            return aliases == null ? null : aliases.getAlias(arg);
        default:
            return null;
        }
    }

    private String beanProperty(String arg) {
        int dot = arg.indexOf('.');
        if (wizard == null || dot <= 0) {
            return "";
        }
        Object bean = wizard.findBean(arg.substring(0, dot));
        if (bean == null) {
            return "";
        }
        try {
            Object v = BeanProperties.get(bean, arg.substring(dot + 1));
            return v == null ? "" : v.toString();
        } catch (RuntimeException e) {
            logEvent(this, "wrn", "Cannot resolve $P(" + arg + "): " + e.getMessage());
            return "";
        }
    }

    private static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /** Platform folders: install (programs), os_main (operating system). */
    private static String platformDirectory(String name) {
        if ("install".equals(name)) {
            if (isWindows()) {
                String pf = System.getenv("ProgramFiles");
                return pf != null ? pf : "C:\\Program Files";
            }
            return System.getProperty("os.name", "").startsWith("Mac") ? "/Applications" : "/opt";
        }
        if ("os_main".equals(name)) {
            if (isWindows()) {
                String root = System.getenv("SystemRoot");
                return root != null ? root : "C:\\Windows";
            }
            return File.separator;
        }
        return null;
    }

    /** CoreFileUtils.normalizeFileName with the platform separator; "." for an empty path. */
    public static String normalizePath(String path) {
        String n = CoreFileUtils.normalizeFileName(path.trim());
        return n.length() == 0 ? "." : n;
    }
}
