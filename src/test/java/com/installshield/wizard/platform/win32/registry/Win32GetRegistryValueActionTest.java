/*
 * Checks Win32GetRegistryValueAction against a registry file written into ismp.home, with eight
 * actions added to one wizard and a single silent run. They read values from two hives, with and
 * without variable expansion and a custom converter, and for a missing value and a missing key.
 */
package com.installshield.wizard.platform.win32.registry;

import static org.junit.Assert.assertEquals;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Win32GetRegistryValueActionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Adds the configured action to the wizard and returns it so its value can be read after the
     * run.
     */
    private Win32GetRegistryValueAction read(Wizard wizard, String key, String valueName, boolean expand,
            Win32RegistryValueConverter converter) {
        Win32GetRegistryValueAction a = new Win32GetRegistryValueAction();
        a.setKey(key);
        a.setValueName(valueName);
        a.setExpandStringValue(expand);
        a.setConverter(converter);
        wizard.addWizardBean(a);
        return a;
    }

    @Test
    public void valuesAreReadConvertedAndExpanded() throws Exception {
        File home = tmp.getRoot();
        System.setProperty("ismp.home", home.getPath());
        // One key under HKEY_LOCAL_MACHINE holding string, expandable-string and dword values, and
        // one under HKEY_CURRENT_USER.
        Files.write(new File(home, "win32registry.txt").toPath(), ("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Acme\\Sample]\n"
                + "\"InstallDir\"=sz:\"C:\\\\Acme\"\n\"Work\"=expand_sz:\"%PATH%\\\\work\"\n\"Size\"=dword:0xffffffff\n"
                + "[HKEY_CURRENT_USER\\Software\\Acme]\n\"User\"=sz:\"me\"\n").getBytes(StandardCharsets.UTF_8));
        Wizard wizard = new Wizard();
        wizard.getISDatabase().setVariableValue("KEY", "SOFTWARE\\Acme\\Sample");
        Win32GetRegistryValueAction dir = read(wizard, "$V(KEY)", "InstallDir", true, null);
        Win32GetRegistryValueAction expanded = read(wizard, "$V(KEY)", "Work", true, null);
        // Same value as expanded, but with expansion off the %PATH% reference is kept.
        Win32GetRegistryValueAction raw = read(wizard, "$V(KEY)", "Work", false, null);
        Win32GetRegistryValueAction size = read(wizard, "$V(KEY)", "Size", true, null);
        // The converter receives the value's type code and raw value; for the dword this yields
        // 4:-1.
        Win32GetRegistryValueAction typed = read(wizard, "$V(KEY)", "Size", true, new Win32RegistryValueConverter() {
            public String convert(int type, Object value) {
                return type + ":" + value;
            }
        });
        Win32GetRegistryValueAction user = read(wizard, "Software\\Acme", "User", true, null);
        // The other actions set no hive and read the local machine key, so this one switches to
        // the current user hive.
        user.setHive(Win32RegistryService.HKEY_CURRENT_USER);
        Win32GetRegistryValueAction noValue = read(wizard, "$V(KEY)", "None", true, null);
        Win32GetRegistryValueAction noKey = read(wizard, "SOFTWARE\\None", "InstallDir", true, null);
        assertEquals(0, wizard.run(new String[] { "-silent" }));
        assertEquals("C:\\Acme", dir.getValue());
        assertEquals(System.getenv("PATH") + "\\work", expanded.getValue());
        assertEquals("%PATH%\\work", raw.getValue());
        // 0xffffffff comes back unsigned as 4294967295 by default, while the converter sees the
        // signed int -1.
        assertEquals("4294967295", size.getValue());
        assertEquals("4:-1", typed.getValue());
        assertEquals("me", user.getValue());
        // A missing value and a missing key both leave the value empty, and the run still exits 0.
        assertEquals("", noValue.getValue());
        assertEquals("", noKey.getValue());
    }
}
