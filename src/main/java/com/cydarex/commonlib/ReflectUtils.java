/*
 * Reflection helpers that return null instead of throwing. forName and findMethod swallow lookup
 * failures. invokeMethod makes the method accessible only for the call, then restores the flag.
 * invokeByName chains all three to call a method by class name and method name.
 */
package com.cydarex.commonlib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtils {
    public static Class<?> forName(String name) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
        }
        return clazz;
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>[] argTypes) {
        Method method = null;
        try {
            // getDeclaredMethod finds private methods declared directly on clazz, but not
            // inherited ones.
            method = clazz.getDeclaredMethod(name, argTypes);
        } catch (NoSuchMethodException e) {
        }
        return method;
    }

    public static <T> T invokeMethod(Method method, Object receiver, Object[] args) {
        Object result = null;
        // An instance method with a null receiver is not invoked, and the result is null.
        if (Modifier.isStatic(method.getModifiers()) || receiver != null) {
            boolean ac = method.isAccessible();
            try {

                if (!ac) {
                    method.setAccessible(true);
                }
                // Exceptions thrown by the target method arrive wrapped in
                // InvocationTargetException and are dropped.
                result = method.invoke(receiver, args);

            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } finally {
                // Runs in finally so the flag is reset even when invoke throws.
                if (!ac) {
                    method.setAccessible(false);
                }
            }
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result. A null result looks the same as a failed lookup, a failed call or a
        // void method.
        return (T) result;
    }

    public static Object invokeByName(String class_name, Object receiver, String method_name, Class<?>[] param_types, Object[] args) {
        Class<?> clazz = forName(class_name);
        Object ret = null;
        if (clazz != null) {
            Method m = findMethod(clazz, method_name, param_types);
            if (m != null) {
                ret = invokeMethod(m, receiver, args);
            }
        }
        return ret;
    }
}
