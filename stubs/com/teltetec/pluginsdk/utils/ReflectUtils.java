/*
 * Stand-in for the news plugin SDK's reflection helper, which no registry serves: loads a class by
 * name, builds an instance and calls a method by name. A method or constructor asked for with
 * wrapper types (Integer.class) also matches one declared with the primitive types (int).
 */
package com.teltetec.pluginsdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtils {

    /** A constructor found by constructor(...). */
    public static class ReflectConstructor {
        private final Constructor<?> constructor;

        ReflectConstructor(Constructor<?> constructor) {
            this.constructor = constructor;
        }

        public Object newInstance(Object[] args) throws Exception {
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        }
    }

    /** A method of an object found by method(...). */
    public static class ReflectMethod {
        private final Object target;
        private final Method method;

        ReflectMethod(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        public Object invoke(Object... args) throws Exception {
            method.setAccessible(true);
            return method.invoke(target, args);
        }
    }

    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils forClass(String className, boolean initialize, ClassLoader loader)
            throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className, initialize, loader), null);
    }

    public static ReflectUtils on(Object object) {
        return new ReflectUtils(object.getClass(), object);
    }

    public ReflectConstructor constructor(Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), parameterTypes)) {
                return new ReflectConstructor(constructor);
            }
        }
        throw new NoSuchMethodException(type.getName() + ".<init>");
    }

    public ReflectMethod method(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), parameterTypes)) {
                    return new ReflectMethod(object, method);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] declared, Class<?>[] asked) {
        if (declared.length != asked.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (!wrap(declared[i]).isAssignableFrom(wrap(asked[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }
}
