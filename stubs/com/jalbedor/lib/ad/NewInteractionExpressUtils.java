package com.jalbedor.lib.ad;

import android.app.Activity;

/**
 * Stand-in for the ad library's daily interaction ad: no ad service here, so none is shown.
 */
public class NewInteractionExpressUtils {

    public static void showExpressAdByDay(Activity activity, boolean force) {
    }
}
