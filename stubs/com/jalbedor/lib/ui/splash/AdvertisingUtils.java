package com.jalbedor.lib.ui.splash;

/**
 * Stand-in for the ad library's set-up: no ad service here, nothing to configure.
 */
public class AdvertisingUtils {

    public static void initSmConifg() {
    }
}
