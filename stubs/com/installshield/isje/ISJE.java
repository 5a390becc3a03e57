// Stand-in for the InstallShield MultiPlatform (ISMP) host: the IDE itself (its properties, path variables, services and current project).
package com.installshield.isje;

import com.installshield.isje.build.BuildSection;
import com.installshield.isje.product.ProductProject;
import com.installshield.util.AliasRepository;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Properties;

/**
 * The running IDE, one per JVM (getISJE()).
 * <ul>
 * <li>home: the folder the IDE is installed in, the system property isje.home, by default the
 * working folder; always absolute.</li>
 * <li>properties: "locales", the comma-separated locale codes offered by locale editors
 * (default {@link #DEFAULT_LOCALES}); "images.dir", the folder of the images offered by image
 * editors, relative to home unless absolute (default "images").</li>
 * <li>path variables: an AliasRepository holding IS_HOME = home.</li>
 * <li>services: a DefaultWizardServices with no wizard, resolving $A(..) with those path
 * variables.</li>
 * <li>current project: by default a ProductProject "Untitled" whose Build section holds one
 * release configuration "Default" (id 0); setCurrentProject replaces it (null: none).</li>
 * </ul>
 */
public class ISJE {

    public static final String DEFAULT_LOCALES = "en,de,es,fr,it,ja,ko,pt_BR,zh_CN,zh_TW";

    public static final String IS_HOME = "IS_HOME";

    private static ISJE isje;

    private final Properties properties = new Properties();
    private final AliasRepository aliasRepository = new AliasRepository();
    private Object currentProject;

    private ISJE() {
        properties.setProperty("locales", DEFAULT_LOCALES);
        properties.setProperty("images.dir", "images");
        aliasRepository.setAlias(IS_HOME, getHome());
        ProductProject project = new ProductProject("Untitled");
        ((BuildSection) project.getSectionByName(BuildSection.NAME)).createBuildConfiguration("Default");
        currentProject = project;
    }

    public static synchronized ISJE getISJE() {
        if (isje == null) {
            isje = new ISJE();
        }
        return isje;
    }

    /** The IDE's install folder: system property isje.home, else the working folder (absolute). */
    public static String getHome() {
        return new File(System.getProperty("isje.home", System.getProperty("user.dir"))).getAbsolutePath();
    }

    /** The IDE property, or null when it is not set. */
    public synchronized String getProperty(String name) {
        return properties.getProperty(name);
    }

    /** Sets an IDE property; a null value removes it. */
    public synchronized void setProperty(String name, String value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.setProperty(name, value);
        }
    }

    public AliasRepository getAliasRepository() {
        return aliasRepository;
    }

    /** Services for resolving strings in the IDE ($A(..) with the path variables). */
    public WizardServices getServices() {
        return aliasRepository.getServices();
    }

    /** The open project (a ProductProject or a BaseWizardProject), or null when none is open. */
    public synchronized Object getCurrentProject() {
        return currentProject;
    }

    public synchronized void setCurrentProject(Object project) {
        currentProject = project;
    }
}
