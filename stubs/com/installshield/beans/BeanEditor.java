// Stand-in for the InstallShield MultiPlatform (ISMP) host: reads a bean property through its descriptor, as the IDE's property sheet does.
package com.installshield.beans;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanEditor {

    /**
     * The current value of the property: the descriptor's read method called on the bean.
     * @throws BeanEditorException when the bean or descriptor is null, the property has no read
     *         method, or the read method fails (its exception is the cause)
     */
    public static Object getPropertyValue(Object bean, PropertyDescriptor descriptor) throws BeanEditorException {
        if (bean == null || descriptor == null) {
            throw new BeanEditorException("no bean or property to read");
        }
        Method read = descriptor.getReadMethod();
        if (read == null) {
            throw new BeanEditorException("property " + descriptor.getName() + " of "
                + bean.getClass().getName() + " cannot be read");
        }
        try {
            if (!read.isAccessible()) {
                read.setAccessible(true);
            }
            return read.invoke(bean, new Object[0]);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new BeanEditorException("reading property " + descriptor.getName() + " failed: " + cause, cause);
        } catch (IllegalAccessException | IllegalArgumentException | SecurityException e) {
            throw new BeanEditorException("reading property " + descriptor.getName() + " failed: " + e, e);
        }
    }
}
