package com.telbelia.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.telbelia.ocr.two.library.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * App settings and saved objects in one preferences file. The gesture lock keeps its own file
 * ("lock"), so clear() at logout leaves it alone.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float; anything else is stored as its toString().
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * The type of defaultObject decides how the value is read.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * Saves a Serializable object as Base64 of its Java serialization. null removes the key.
     */
    public static void setObject(String key, Object object) {
        if (object == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            sp().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or holds no readable object of that class.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String str = sp().getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return clazz.isInstance(object) ? clazz.cast(object) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }

    public static void clear() {
        sp().edit().clear().commit();
    }
}
