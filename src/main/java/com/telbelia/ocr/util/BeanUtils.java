package com.telbelia.ocr.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a bean into a request map.
 */
public class BeanUtils {

    /**
     * One entry per public field and per public getter (getX/isX without parameters) that holds a
     * value; null values are left out. The map can be changed freely.
     */
    public static Map<String, Object> convertBean(Object bean) throws IllegalAccessException, InvocationTargetException {
        Map<String, Object> map = new HashMap<>();
        if (bean == null) {
            return map;
        }
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(bean);
            if (value != null) map.put(field.getName(), value);
        }
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String key = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            Object value = method.invoke(bean);
            if (value != null && !map.containsKey(key)) map.put(key, value);
        }
        return map;
    }
}
