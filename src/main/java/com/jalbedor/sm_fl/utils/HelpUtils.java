/*
 * Runs a rewarded-video flow for a page shown in AgentWeb. ShowRewardVideo stores the page, coin
 * amount and button label in static fields, then plays an ad through AdVideoFactory. If the ad
 * fails, it plays the cached reward.mp4 instead, or downloads that file in the background when it
 * is absent. AddUserCoin later reads the stored fields to call the page's JavaScript and show the
 * coin dialog, so it depends on an earlier ShowRewardVideo call. isFastClick is a separate
 * time-based click throttle.
 */
package com.jalbedor.sm_fl.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.just.agentweb.AgentWeb;
import com.jalbedor.ad.AdVideoFactory;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.RewardVideoWvActivity;
import com.jalbedor.sm_fl.bean.RewardVideoBean;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HelpUtils {
    /**
     * web加载
     */
    private static AgentWeb agentWeb;
    public static boolean isShowed;
    public static int coin;
    public static String mBtnName;


    /**
     * Exits early when the ad id is empty, but stores agentWeb before the null check, so a null
     * page still clears the stored one.
     */
    public static void initGDTAd(AgentWeb agentWeb) {
        if (TextUtils.isEmpty(ADConstant.CSJ_REWARD_VIP_CODE_ID)) return;
        HelpUtils.agentWeb = agentWeb;
        if (HelpUtils.agentWeb == null) return;
        mVideoFactory = AdVideoFactory.init(ADConstant.CSJ_REWARD_VIP_CODE_ID);
    }

    public static void ShowRewardVideo(Activity activity, String urlPath, AgentWeb agentWeb, int coin) {
        ShowRewardVideo(activity, urlPath, agentWeb, coin, "知道了");
    }

    /**
     * Each call replaces the shared page, coin and label, and rebinds both ad callbacks to the
     * latest activity.
     */
    public static void ShowRewardVideo(Activity activity, String urlPath, AgentWeb agentWeb, int coin, String mBtnName) {
        HelpUtils.agentWeb = agentWeb;
        HelpUtils.mBtnName = mBtnName;
        HelpUtils.coin = coin;
        // Creates the factory lazily when initGDTAd never ran or returned early.
        if (mVideoFactory == null) {
            mVideoFactory = AdVideoFactory.init(ADConstant.CSJ_REWARD_VIP_CODE_ID);
        }
        // Fall back to the locally cached reward video when the ad fails
        mVideoFactory.mVideoErr = () -> PlaySMRewardVideo(activity);
        // Nothing in this class resets isShowed to false, so it stays true after the first reward.
        mVideoFactory.mRewardVerify = () -> isShowed = true;
        mVideoFactory.play();
    }

    private static AdVideoFactory mVideoFactory;

    /**
     * Does nothing when there is no top activity or no stored page.
     */
    public static void AddUserCoin() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) return;
        if (agentWeb == null) return;
        agentWeb.getJsAccessEntrace().quickCallJs("overlookVideo");
        new GetCoinDialog(activity, String.valueOf(coin), SPStaticUtils.getInt("is_ad_order"), mBtnName, () -> {

        }).show();
    }


    public static void PlaySMRewardVideo(Activity activity) {
        // Uses the same folder and file name as the download target, so a video downloaded earlier
        // is found on a later call.
        String videoPath = activity.getFilesDir().getAbsolutePath() + "/reward.mp4";
        File videoFile = new File(videoPath);
        if (videoFile.exists()) {
            Log.d("aa", "========当前视频存在============");
            Intent intent = new Intent(activity, RewardVideoWvActivity.class);
            activity.startActivityForResult(intent, 10010);
            isShowed = true;
        } else {
            Log.d("aa", "========当前视频不存在============");
            // When the file is missing, this call only starts a download and plays nothing.
            getHttpSMRewardVideo(activity);
        }
    }

    public static void getHttpSMRewardVideo(Activity activity) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws IOException {
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request request = new Request.Builder().url("https://rap2api.taobao.org/app/mock/274395/taobao/getRewardVideo").build();
                // Blocks on the IO thread. Network or parse exceptions go to onFail.
                String string = client.newCall(request).execute().body().string();
                RewardVideoBean rewardVideoBean = GsonUtils.fromJson(string, RewardVideoBean.class);
                if (rewardVideoBean == null) return null;
                // Saves the links and starts the download only for code 200 with data present.
                if (rewardVideoBean.getCode() == 200 && rewardVideoBean.getData() != null) {
                    SPUtils.getInstance().put("dplink", rewardVideoBean.getData().getDplink());
                    SPUtils.getInstance().put("banner2", rewardVideoBean.getData().getBanner_02());
                    DownloadVideoUtil.download(rewardVideoBean.getData().getVideo(), activity.getFilesDir().getAbsolutePath(), "reward.mp4", new DownloadVideoUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            SPUtils.getInstance().put("videoPath", file.getAbsolutePath());
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed(Exception e) {

                        }
                    });
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
            }
        });
    }


    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * Returns true only when at least 1000 ms have passed since the previous call, and every call
     * resets the timer. Example: calls at 0, 500 and 1200 ms return true, false and false, because
     * the gap before the third call is measured from 500 ms.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
