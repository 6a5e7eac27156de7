// Stand-in for the analytics SDK's upload bean base (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.bean;

import com.pelvivia.annotations.WlbJsonAlias;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * A bean turns into JSON from its fields: a field with WlbJsonAlias goes under the alias, any
 * other under its own name; null fields are left out.
 */
public abstract class BaseBean {

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Class<?> c = getClass(); c != null && c != BaseBean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                WlbJsonAlias alias = field.getAnnotation(WlbJsonAlias.class);
                String key = alias != null ? alias.value() : field.getName();
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value instanceof Collection) {
                        value = new JSONArray((Collection<?>) value);
                    }
                    if (value != null) {
                        json.put(key, value);
                    }
                } catch (Exception ignored) {
                    // a field that can't be read is left out
                }
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
