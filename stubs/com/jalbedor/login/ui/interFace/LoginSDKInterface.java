package com.jalbedor.login.ui.interFace;

import android.app.Activity;

/**
 * Stand-in for the sign-in library's callbacks that the host activity implements.
 */
public interface LoginSDKInterface {
    boolean doCloseLogin();

    void doReqSuccessed(Activity extendActivity);

    void doReqFailed(Activity extendActivity);

    boolean isOpenAd();
}
