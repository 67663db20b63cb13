package com.jalbedor.lib.utils;

/**
 * Stand-in for the ad library's helper: its reward dialogs don't exist here, so there are none to dismiss.
 */
public class HelpUtils {

    public static void dissAllDialog() {
    }
}
