package com.jalbedor.lib.ad;

/**
 * Stand-in for the ad library's interstitial ads: no ad service here, so there is never one to close.
 */
public class InsertAdUtils {
    private static final InsertAdUtils INSTANCE = new InsertAdUtils();

    public static InsertAdUtils getInstance() {
        return INSTANCE;
    }

    public void closeAd() {
    }
}
