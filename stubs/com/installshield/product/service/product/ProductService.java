// Stand-in for the InstallShield MultiPlatform (ISMP) host: access to the properties of the product tree's beans ("productService").
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

public interface ProductService {
    /** The property of the product bean with that id (productSource names the product; this host has one). */
    Object getProductBeanProperty(String productSource, String beanId, String propertyName) throws ServiceException;

    /** Sets the property from text; the following install uses the new value. */
    void setRetainedProductBeanProperty(String productSource, String beanId, String propertyName, String value)
            throws ServiceException;
}
