/*
 * Static wrapper over one private SharedPreferences file. init must be called with a Context
 * before any other method, since every method reads the static field it sets. put chooses the
 * typed setter from the value's runtime class and writes synchronously with commit, while remove
 * and clear write asynchronously with apply.
 */
package com.talrito.happycall.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static SharedPreferences sharedPreferences;
    private static final String FILE_NAME = "happy.call";
    private static int MODE = Context.MODE_PRIVATE;

    public static void init(Context  context)
    {
        sharedPreferences =context.getSharedPreferences(FILE_NAME, MODE);
    }
    /**
     * 存储
     */
    public static boolean put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            editor.putLong(key, (Long) object);
        }
        return editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public static String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 获取保存的数据
     */
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        return sharedPreferences.getBoolean(key,defaultValue);
    }
    /**
     * 获取保存的数据
     */
    public static int getInt(String key, int defaultValue) {
        // Reading a key stored under another type throws ClassCastException, for example getInt on
        // a key written as a String.
        return sharedPreferences.getInt(key,defaultValue);
    }
    public static float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key,defaultValue);
    }


    public static long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key,defaultValue);
    }

    /**
     * 移除某一个键值对
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 清空所有数据
     */
    public static void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
