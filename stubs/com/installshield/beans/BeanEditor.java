// Stand-in for the InstallShield MultiPlatform (ISMP) host: reads a bean property through its descriptor, as the IDE's property sheet does.
package com.installshield.beans;

import java.beans.PropertyDescriptor;

public class BeanEditor {

    /** The current value of the property: the descriptor's read method called on the bean. */
    public static Object getPropertyValue(Object bean, PropertyDescriptor descriptor) throws BeanEditorException {
        try {
            return descriptor.getReadMethod().invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new BeanEditorException("reading property " + descriptor.getName() + " failed", e);
        }
    }
}
