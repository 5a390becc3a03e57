// Stand-in for the InstallShield MultiPlatform (ISMP) host: the product: components holding product actions, in install order.
package com.installshield.product;

import com.installshield.wizard.Wizard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductTree {
    private final Wizard wizard;
    private final List<GenericSoftwareObject> components = new ArrayList<GenericSoftwareObject>();
    private final Set<String> excludedUninstallerResources = new HashSet<String>();

    public ProductTree(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void addComponent(GenericSoftwareObject component) {
        component.tree = this;
        components.add(component);
    }

    /** The absolute install location of the software object holding the bean (or of the bean itself). */
    public String getInstallLocation(ProductBean bean) {
        return owner(bean).getAbsoluteInstallLocation();
    }

    /** The bean if it is a software object, else the one holding it. */
    static GenericSoftwareObject owner(ProductBean bean) {
        return bean instanceof GenericSoftwareObject ? (GenericSoftwareObject) bean : bean.getParent();
    }

    /** Whether the uninstall removes what the bean installed: always. */
    public boolean getRemoveOption(ProductBean bean) {
        return true;
    }

    public void excludeUninstallerResource(String name) {
        excludedUninstallerResources.add(name);
    }

    public boolean isUninstallerResourceExcluded(String name) {
        return excludedUninstallerResources.contains(name);
    }

    public GenericSoftwareObject[] getComponents() {
        return components.toArray(new GenericSoftwareObject[components.size()]);
    }

    /** Every bean, each software object before its children. */
    public ProductBean[] getBeans() {
        List<ProductBean> all = new ArrayList<ProductBean>();
        for (GenericSoftwareObject c : components) {
            collect(c, all);
        }
        return all.toArray(new ProductBean[all.size()]);
    }

    private static void collect(ProductBean b, List<ProductBean> all) {
        all.add(b);
        if (b instanceof GenericSoftwareObject) {
            ProductBean[] children = ((GenericSoftwareObject) b).getChildren();
            for (int i = 0; i < children.length; i++) {
                collect(children[i], all);
            }
        }
    }

    /** The first bean with that id, or null. */
    public ProductBean findBean(String beanId) {
        ProductBean[] all = getBeans();
        for (int i = 0; i < all.length; i++) {
            if (beanId != null && beanId.equals(all[i].getBeanId())) {
                return all[i];
            }
        }
        return null;
    }
}
