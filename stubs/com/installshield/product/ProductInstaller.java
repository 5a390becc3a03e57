// Stand-in for the InstallShield MultiPlatform (ISMP) host: installs the product tree (actions in tree order, registry records, uninstaller resources) and uninstalls it.
// A ProductException from an action's install (e.g. LAFiles' "License not accepted") ends the install: the actions after it do not run and nothing is recorded.
package com.installshield.product;

import com.installshield.product.service.registry.FileRegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.DefaultWizardServices;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductInstaller implements ProductActionSupport {
    private final Wizard wizard;
    private int state = INSTALL;
    private boolean stopped;
    /** resource name -> source file, copied when the install step ends. */
    private final Map<String, String> uninstallerResources = new LinkedHashMap<String, String>();

    public ProductInstaller(Wizard wizard) {
        this.wizard = wizard;
    }

    /** Where the uninstaller resource with that name is kept: <ismp.home>/uninstall/<name>. */
    public static File uninstallerResourceFile(String name) {
        return new File(new File(DefaultWizardServices.getStateFolder(), "uninstall"), name);
    }

    public int getOperationState() {
        return state;
    }

    public void putUninstallerResource(String sourceFile, String resourceName) throws IOException {
        uninstallerResources.put(resourceName, sourceFile);
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.logEvent(source, type, message);
    }

    private FileRegistryService registry() throws ServiceException {
        return (FileRegistryService) wizard.getServices().getService("registryService");
    }

    /** Runs install (or replace, when the same version is registered) on each action, then records the software objects. */
    public void install() {
        ProductTree tree = wizard.getProductTree();
        List<GenericSoftwareObject> installed = new ArrayList<GenericSoftwareObject>();
        FileRegistryService registry;
        try {
            registry = registry();
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return;
        }
        logEvent(wizard, "msg1", "Installing the product");
        GenericSoftwareObject[] components = tree.getComponents();
        for (int i = 0; i < components.length && !stopped; i++) {
            install(components[i], registry, installed);
        }
        if (stopped) {
            logEvent(wizard, "err", "Product install stopped");
            return;
        }
        for (GenericSoftwareObject c : installed) {
            try {
                registry.register(c.getKey(), c.getAbsoluteInstallLocation());
            } catch (ServiceException e) {
                logEvent(c, "err", e);
            }
        }
        for (Map.Entry<String, String> r : uninstallerResources.entrySet()) {
            if (tree.isUninstallerResourceExcluded(r.getKey())) {
                continue;
            }
            File target = uninstallerResourceFile(r.getKey());
            try {
                target.getParentFile().mkdirs();
                Files.copy(new File(r.getValue()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                logEvent(this, "err", "Cannot keep uninstaller resource " + r.getKey() + ": " + e);
            }
        }
        logEvent(wizard, "msg1", "Product installed");
    }

    private void install(GenericSoftwareObject sw, FileRegistryService registry, List<GenericSoftwareObject> installed) {
        if (!sw.evaluateConditions()) {
            logEvent(sw, "msg1", "Skipped: conditions not met");
            return;
        }
        boolean replace = false;
        try {
            replace = registry.isRegistered(sw.getKey());
        } catch (ServiceException e) {
            logEvent(sw, "wrn", e);
        }
        ProductBean[] children = sw.getChildren();
        for (int i = 0; i < children.length && !stopped; i++) {
            if (children[i] instanceof GenericSoftwareObject) {
                install((GenericSoftwareObject) children[i], registry, installed);
                continue;
            }
            if (!children[i].evaluateConditions()) {
                continue;
            }
            ProductAction a = (ProductAction) children[i];
            state = replace ? REPLACE : INSTALL;
            try {
                if (replace) {
                    a.replace(a, this);
                } else {
                    a.install(this);
                }
            } catch (ProductException e) {
                logEvent(a, e.getType(), e);
                stopped = true;
            } catch (RuntimeException e) {
                logEvent(a, "err", e);
            }
        }
        installed.add(sw);
    }

    /** Runs uninstall on the actions of registered software objects in reverse order, then removes their records. */
    public void uninstall() {
        state = UNINSTALL;
        FileRegistryService registry;
        try {
            registry = registry();
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return;
        }
        logEvent(wizard, "msg1", "Uninstalling the product");
        ProductBean[] all = wizard.getProductTree().getBeans();
        for (int i = all.length - 1; i >= 0; i--) {
            ProductBean b = all[i];
            GenericSoftwareObject owner = ProductTree.owner(b);
            try {
                if (!registry.isRegistered(owner.getKey())) {
                    continue;
                }
                if (b instanceof ProductAction) {
                    ((ProductAction) b).uninstall(this);
                } else {
                    registry.unregister(owner.getKey());
                }
            } catch (ProductException e) {
                logEvent(b, "err", e);
            } catch (ServiceException e) {
                logEvent(b, "err", e);
            } catch (RuntimeException e) {
                logEvent(b, "err", e);
            }
        }
        logEvent(wizard, "msg1", "Product uninstalled");
    }
}
