/*
 * Date helpers: yyyy-MM-dd text in the device's default time zone, and whether the app was first
 * installed less than 30 days ago.
 */
package com.branolio.calculator.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtil {

    public static String timestampToDateStr(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * True while less than 30 days have passed since the app was installed.
     */
    public static boolean isOnOneMonth(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // 30 days is 2,592,000,000 ms; a package that cannot be found counts as outside the
            // window.
            return System.currentTimeMillis() - installed < TimeUnit.DAYS.toMillis(30);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
