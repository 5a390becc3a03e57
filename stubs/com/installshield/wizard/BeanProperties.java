// Stand-in for the InstallShield MultiPlatform (ISMP) host: reads and writes bean properties by reflection ($P(..), ProductService).
package com.installshield.wizard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class BeanProperties {
    /** Follows a dotted path of getters, e.g. "key.UID". Throws IllegalArgumentException for an unknown property. */
    public static Object get(Object bean, String path) {
        Object value = bean;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            if (value == null) {
                return null;
            }
            Method m = find(value.getClass(), names[i], true);
            if (m == null) {
                throw new IllegalArgumentException("No property " + names[i] + " on " + value.getClass().getName());
            }
            value = invoke(m, value, new Object[0]);
        }
        return value;
    }

    /** Sets a property from its text (the types of the product beans' properties: String, int, long, boolean). */
    public static void set(Object bean, String property, String text) {
        Method m = find(bean.getClass(), property, false);
        if (m == null) {
            throw new IllegalArgumentException("No writable property " + property + " on " + bean.getClass().getName());
        }
        invoke(m, bean, new Object[] { convert(text, m.getParameterTypes()[0]) });
    }

    private static Object convert(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        }
        String t = text.trim();
        if (type == int.class) {
            return Integer.valueOf(t);
        }
        if (type == long.class) {
            return Long.valueOf(t);
        }
        if (type == boolean.class) {
            return Boolean.valueOf(t);
        }
        throw new IllegalArgumentException("Cannot set a " + type.getName() + " property from text");
    }

    private static Object invoke(Method m, Object target, Object[] args) {
        try {
            return m.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.toString(), e);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalArgumentException(t.toString(), t);
        }
    }

    /** get/is + name (or set + name). */
    private static Method find(Class<?> c, String name, boolean getter) {
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String[] wanted = getter ? new String[] { "get" + cap, "is" + cap } : new String[] { "set" + cap };
        for (Method m : c.getMethods()) {
            if (m.getParameterTypes().length == (getter ? 0 : 1) && Arrays.asList(wanted).contains(m.getName())) {
                return m;
            }
        }
        return null;
    }
}
