package com.jalbedor.lib.ui.splash;

/**
 * Stand-in for the ad library's constants: placeholder values, no real account.
 */
public class ADConstant {
    public static final String KF_NUMBER = "400-000-0000";
    public static final String WE_CHAT_ID = "YOUR_WECHAT_APP_ID";
    public static final String ONE_LOGIN = "YOUR_AUTH_SDK_INFO";
}
