// Stand-in for the InstallShield MultiPlatform (ISMP) host: reads and writes bean properties by reflection ($P(..), ProductService).
package com.installshield.wizard;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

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

    /** Sets a property from its text (String, primitive or wrapper types). */
    public static void set(Object bean, String property, String text) {
        Method m = find(bean.getClass(), property, false);
        if (m == null) {
            throw new IllegalArgumentException("No writable property " + property + " on " + bean.getClass().getName());
        }
        invoke(m, bean, new Object[] { convert(text, m.getParameterTypes()[0]) });
    }

    private static Object convert(String text, Class<?> type) {
        if (type == String.class || type == Object.class) {
            return text;
        }
        if (text == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("null for a " + type.getName() + " property");
            }
            return null;
        }
        String t = text.trim();
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(t);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(t);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(t);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(t);
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(t);
        }
        if (type == short.class || type == Short.class) {
            return Short.valueOf(t);
        }
        if (type == char.class || type == Character.class) {
            return t.length() == 0 ? Character.valueOf(' ') : Character.valueOf(t.charAt(0));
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

    /** get/is + name (or set + name), exact first, then ignoring case. */
    private static Method find(Class<?> c, String name, boolean getter) {
        String cap = name.length() == 0 ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String[] wanted = getter ? new String[] { "get" + cap, "is" + cap } : new String[] { "set" + cap };
        Method[] methods = c.getMethods();
        for (int pass = 0; pass < 2; pass++) {
            for (Method m : methods) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != (getter ? 0 : 1)) {
                    continue;
                }
                if (getter && m.getReturnType() == void.class) {
                    continue;
                }
                for (String w : wanted) {
                    if (pass == 0 ? m.getName().equals(w) : m.getName().equalsIgnoreCase(w)) {
                        if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                            m.setAccessible(true);
                        }
                        return m;
                    }
                }
            }
        }
        return null;
    }
}
