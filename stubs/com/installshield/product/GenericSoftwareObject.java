// Stand-in for the InstallShield MultiPlatform (ISMP) host: a product tree node with a key (UID, version), an install location and children.
package com.installshield.product;

import com.installshield.wizard.service.DefaultWizardServices;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GenericSoftwareObject extends ProductBean implements SoftwareObject {
    private SoftwareObjectKey key = new SoftwareObjectKey();
    private String installLocation;
    private final List<ProductBean> children = new ArrayList<ProductBean>();

    public SoftwareObjectKey getKey() {
        return key;
    }

    public void setKey(SoftwareObjectKey key) {
        this.key = key;
    }

    /** As set (may hold $V(..) etc.); null means the parent's location, else $D(install)/product. */
    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /** The install location resolved, absolute and normalised. */
    public String getAbsoluteInstallLocation() {
        String loc = installLocation;
        if (loc == null || loc.trim().length() == 0) {
            if (getParent() != null) {
                return getParent().getAbsoluteInstallLocation();
            }
            loc = "$D(install)/product";
        }
        String resolved = resolveString(loc);
        return DefaultWizardServices.normalizePath(new File(resolved).getAbsolutePath());
    }

    public void addAction(ProductAction action) {
        addChild(action);
    }

    public void addComponent(GenericSoftwareObject component) {
        addChild(component);
    }

    private void addChild(ProductBean child) {
        child.setParent(this);
        children.add(child);
    }

    public ProductBean[] getChildren() {
        return children.toArray(new ProductBean[children.size()]);
    }
}
