package com.jalbedor.login.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the sign-in library's stored login and VIP state, kept in SharedPreferences.
 */
public class SharedPUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static void setUserSuccess(Context context, boolean success) {
        prefs(context).edit().putBoolean("userSuccess", success).apply();
    }

    public static boolean getUserSuccess(Context context) {
        return prefs(context).getBoolean("userSuccess", false);
    }

    public static void setUserLogin(Context context, String userId, String name, String avatar, String phone, String token) {
        prefs(context).edit().putString("userId", userId).putString("name", name).putString("avatar", avatar)
                .putString("phone", phone).putString("token", token).apply();
    }

    public static void setIsVip(Context context, boolean vip) {
        prefs(context).edit().putBoolean("isVip", vip).apply();
    }

    public static boolean getIsVip(Context context) {
        return prefs(context).getBoolean("isVip", false);
    }

    public static void setIsVipLife(Context context, boolean vipLife) {
        prefs(context).edit().putBoolean("isVipLife", vipLife).apply();
    }

    public static void setVipExpire(Context context, String expire) {
        prefs(context).edit().putString("vipExpire", expire).apply();
    }
}
