package com.jalbedor.login.ui.utils;

import android.content.Context;

/**
 * Stand-in for the sign-in library's log-out: there is no sign-in server, so it drops the stored token.
 */
public class AppLogOutUtils {

    public static void AppLogOut(Context context) {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().remove("token").apply();
    }
}
