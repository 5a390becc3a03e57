// Stand-in for the InstallShield MultiPlatform (ISMP) host: the product service, reading and writing product bean properties by reflection.
package com.installshield.product.service.product;

import com.installshield.product.ProductBean;
import com.installshield.wizard.BeanProperties;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;

/**
 * Both methods ignore productSource in this stub and always search the wizard's single product
 * tree, unlike ISMP, which uses productSource to choose the product.
 */
public class WizardProductService implements ProductService {
    private final Wizard wizard;

    public WizardProductService(Wizard wizard) {
        this.wizard = wizard;
    }

    private ProductBean bean(String beanId) throws ServiceException {
        ProductBean b = wizard.getProductTree().findBean(beanId);
        if (b == null) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "No product bean " + beanId);
        }
        return b;
    }

    public Object getProductBeanProperty(String productSource, String beanId, String propertyName)
            throws ServiceException {
        try {
            return BeanProperties.get(bean(beanId), propertyName);
        } catch (IllegalArgumentException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, e.getMessage(), e);
        }
    }

    public void setRetainedProductBeanProperty(String productSource, String beanId, String propertyName, String value)
            throws ServiceException {
        try {
            BeanProperties.set(bean(beanId), propertyName, value);
        } catch (IllegalArgumentException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, e.getMessage(), e);
        }
    }
}
