// Stand-in for the InstallShield MultiPlatform (ISMP) host: a product bean that does work when the product is installed or uninstalled.
package com.installshield.product;

public abstract class ProductAction extends ProductBean {
    /** The nearest ProductComponent above this action. */
    public ProductComponent getParentComponent() {
        for (GenericSoftwareObject p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof ProductComponent) {
                return (ProductComponent) p;
            }
        }
        return null;
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    /** Called instead of install when the same version is installed already; installs again by default. */
    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
        install(support);
    }
}
