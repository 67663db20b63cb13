package com.jalbedor.lib.ad;

/**
 * Stand-in for the ad library's express interaction ads: no ad service here, nothing to release.
 */
public class InteractionExpressUtils {

    public static void onDestroy() {
    }
}
