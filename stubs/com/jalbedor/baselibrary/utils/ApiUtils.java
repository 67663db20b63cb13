package com.jalbedor.baselibrary.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics library: no analytics server here, so each event is logged.
 */
public class ApiUtils {

    public static void report(String... event) {
        Log.d("ApiUtils", "report " + Arrays.toString(event));
    }
}
