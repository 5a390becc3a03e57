// Stand-in for the InstallShield MultiPlatform (ISMP) host: what every bean of the product tree inherits.
package com.installshield.product;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class ProductBean {
    private String beanId;
    private GenericSoftwareObject parent;
    ProductTree tree;
    private final List<ProductBeanCondition> conditions = new ArrayList<ProductBeanCondition>();

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public GenericSoftwareObject getParent() {
        return parent;
    }

    void setParent(GenericSoftwareObject parent) {
        this.parent = parent;
    }

    public ProductTree getProductTree() {
        return tree != null ? tree : parent.getProductTree();
    }

    public WizardServices getServices() {
        return getProductTree().getWizard().getServices();
    }

    public Object getService(String serviceName) throws ServiceException {
        return getServices().getService(serviceName);
    }

    public ArchiveIndexAccessor getArchiveIndexAccessor() throws IOException, ServiceException {
        return getServices().getArchiveIndexAccessor();
    }

    public String resolveString(String value) {
        return getServices().resolveString(value);
    }

    public void logEvent(Object source, String type, Object message) {
        getServices().logEvent(source, type, message);
    }

    /** An uninstaller resource kept by an earlier install (ProductActionSupport.putUninstallerResource), or null. */
    public URL getResource(String name) {
        File f = ProductInstaller.uninstallerResourceFile(name);
        try {
            return f.isFile() ? f.toURI().toURL() : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public void build(ProductBuilderSupport support) {
    }

    public void addCondition(ProductBeanCondition condition) {
        condition.setProductBean(this);
        conditions.add(condition);
    }

    public ProductBeanCondition[] getConditions() {
        return conditions.toArray(new ProductBeanCondition[conditions.size()]);
    }

    /** True when every condition holds. */
    public boolean evaluateConditions() {
        for (ProductBeanCondition c : conditions) {
            if (!c.evaluate()) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return beanId != null ? beanId : getClass().getSimpleName();
    }
}
