/*
 * Calls a static helper chosen by name at run time. The class name is resolved against this
 * class's own package, and the method is matched by name, static modifier, parameter count and
 * argument types. accepts and wrap do the type matching.
 */
package com.ralralor.appcloner.classes;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reaches the runtime's helpers by name, so that callers need no compile-time link to them.
 */
public class DefaultProvider {

    /**
     * Calls the static method of the class named relative to this package ("util.Utils" is
     * com.ralralor.appcloner.classes.util.Utils) whose parameters accept the arguments.
     */
    public static Object invokeSecondaryStatic(String className, String methodName, Object... args)
            throws ReflectiveOperationException {
        Class<?> cls = Class.forName(DefaultProvider.class.getPackage().getName() + "." + className);
        // Only methods declared in that class are searched, not inherited ones. The order is
        // unspecified, so when two overloads both accept the arguments, either may be the one
        // called.
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && accepts(method.getParameterTypes(), args)) {
                // Lets non-public helpers be called too.
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter. A primitive parameter is compared through its
            // box, so an Integer passes for int.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Boxes primitives. Char is the only one left when the last line is reached, since void is
     * never a parameter type.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
