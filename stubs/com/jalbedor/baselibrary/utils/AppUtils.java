package com.jalbedor.baselibrary.utils;

import android.content.Context;

/**
 * Stand-in for the base library's app helper.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
