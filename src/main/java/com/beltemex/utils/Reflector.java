/*
 * Wraps one target object for reflective access. field and method search the target's own class
 * first, then each superclass, and return a handle bound to that same target on which get, set and
 * call act. Interfaces are not searched.
 */
package com.beltemex.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：在对象上按名字读写字段、调用方法（含父类中的非公开成员）。
 * Reflector.on(obj).field("name").set(1); Reflector.on(obj).method("name", View.class).call(view);
 */
public class Reflector {

    private final Object target;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector on(Object target) {
        return new Reflector(target);
    }

    public FieldRef field(String name) throws Exception {
        if (target == null) {
            throw new NullPointerException("target is null");
        }
        // The nearest declaration wins, so a subclass field hides one of the same name higher up.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return new FieldRef(field);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public MethodRef method(String name, Class<?>... parameterTypes) throws Exception {
        if (target == null) {
            throw new NullPointerException("target is null");
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly; int.class finds (int) but
                // not (Integer).
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return new MethodRef(method);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    public class FieldRef {
        private final Field field;

        FieldRef(Field field) {
            this.field = field;
        }

        public Object get() throws Exception {
            return field.get(target);
        }

        public void set(Object value) throws Exception {
            field.set(target, value);
        }
    }

    public class MethodRef {
        private final Method method;

        MethodRef(Method method) {
            this.method = method;
        }

        @SuppressWarnings("unchecked")
        public <R> R call(Object... args) throws Exception {
            // The cast is unchecked, so a wrong R fails with ClassCastException at the caller's
            // assignment; an exception from the method arrives wrapped in
            // InvocationTargetException.
            return (R) method.invoke(target, args);
        }
    }
}
