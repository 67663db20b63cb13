/*
 * Reads and writes the private calculator preferences file, choosing the typed call from the
 * runtime class of the default or of the value.
 */
package com.branolio.calculator.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by key; the type of a value is that of the default given.
 */
public class SPUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("calculator", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any default that is not an Integer or a Long goes to getString, so it must be a String
        // or null.
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as text through String.valueOf, so true becomes "true"; apply
            // writes in the background.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }
}
