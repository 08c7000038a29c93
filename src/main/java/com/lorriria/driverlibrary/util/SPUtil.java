/*
 * Wraps one private SharedPreferences file. Each getter supplies a default: an empty string,
 * false, or the value the caller passes. Each put goes through apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtil {
    private static final String SP_NAME = "modo_driver_sp";
    private final SharedPreferences mSp;

    /**
     * Uses the application context, so an activity passed in is not kept alive by this wrapper.
     */
    private SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per file, so each call wraps the same store.
     */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public String getString(String key) {
        // A missing key reads as "", never null, so a stored empty string cannot be told apart
        // from no entry.
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
