/*
 * Robolectric tests of MainCalculateActivity2 and the screens around it: the splash delay, the
 * launch counter and market prompt, the calculator and My tabs, sign-out, the VIP page, back-key
 * exit, activity results, resume flags, the offline notice and login callbacks. start builds the
 * activity and drains the main looper so posted work has run. fragment and withText find a
 * fragment by type or a view by its exact text, and openMyTab switches tabs through its radio
 * button.
 */
package com.branolio.calculator.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.branolio.calculator.R;
import com.branolio.calculator.bean.HistoryBean;
import com.branolio.calculator.db.ObjectBox;
import com.branolio.calculator.ui.MemberDiyVipActivity;
import com.branolio.calculator.util.SPUtil;
import com.jalbedor.login.ui.fragment.MyFragment;
import com.jalbedor.login.ui.utils.SharedPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainCalculateActivity2Test {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling runs what setup posted to the main looper, such as fragment commits, before the
     * caller looks.
     */
    static MainCalculateActivity2 start() {
        MainCalculateActivity2 activity = Robolectric.buildActivity(MainCalculateActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first added fragment of the given type, or null when none has been added yet.
     */
    static <T extends Fragment> T fragment(MainCalculateActivity2 activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Searches depth-first, parent before children, and returns the first view whose text matches
     * exactly, or null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MyFragment openMyTab(MainCalculateActivity2 activity) {
        activity.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(activity, MyFragment.class);
    }

    @Test
    public void splashStartsTheCalculatorAfterItsDelay() {
        ActivityController<StartFlashActivity> splash = Robolectric.buildActivity(StartFlashActivity.class).setup();
        // Nothing is started until the looper clock is advanced.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainCalculateActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void startUpShowsTheCalculatorAndCountsLaunches() {
        MainCalculateActivity2 activity = start();
        MainFragment main = fragment(activity, MainFragment.class);
        assertTrue(main.isVisible());
        assertNull(fragment(activity, MyFragment.class));
        // The defaults 1 and -1 differ from the asserted 2 and 0, so these checks pass only if
        // start-up stored the values.
        assertEquals(2, SPUtil.get(activity, "times", 1));
        assertEquals(0, SPUtil.get(activity, "videoTimes", -1));
        assertTrue(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void everyThirdLaunchInTheFirstMonthOpensTheMarket() {
        long day = TimeUnit.DAYS.toMillis(1);
        // Each row is {stored times, days since install, 1 if the market opens}: times 3 one day
        // after install opens it, times 2 does not, and times 3 after 31 days does not.
        long[][] cases = {{3, 1, 1}, {2, 1, 0}, {3, 31, 0}};
        for (long[] c : cases) {
            // The int cast makes SPUtil store the value with putInt; a long would go through
            // putLong, and later reads with an Integer default would fail.
            SPUtil.put(app, "times", (int) c[0]);
            // Backdates the install by c[1] days through Robolectric's package manager shadow.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                    System.currentTimeMillis() - c[1] * day;
            start();
            // Takes the intent off the started queue, so a later pass cannot see it again.
            Intent market = shadowOf(app).getNextStartedActivity();
            assertEquals(c[2] == 1 ? "market://details?id=com.branolio.calculator" : null,
                    market == null ? null : market.getDataString());
            // The counter rises by one on each launch, whether or not the market opens.
            assertEquals((int) c[0] + 1, SPUtil.get(app, "times", 1));
        }
    }

    @Test
    public void videoTimesIsSetOnlyOnce() {
        SPUtil.put(app, "videoTimes", 4);
        start();
        // A value that is already stored is left as it is.
        assertEquals(4, SPUtil.get(app, "videoTimes", -1));
    }

    @Test
    public void myTabIsAddedWhenFirstChosenAndTabsSwitch() {
        MainCalculateActivity2 activity = start();
        MyFragment my = openMyTab(activity);
        assertTrue(my.isVisible());
        assertTrue(fragment(activity, MainFragment.class).isHidden());

        activity.findViewById(R.id.rb_calculate).performClick();
        // Fragment transactions commit on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.isHidden());
        assertTrue(fragment(activity, MainFragment.class).isVisible());
    }

    @Test
    public void signOutClearsLoginAndHistory() {
        SharedPUtils.setUserSuccess(app, true);
        // A new HistoryBean has id 0, so put stores it as a new object.
        ObjectBox.get().boxFor(HistoryBean.class).put(new HistoryBean());
        MainCalculateActivity2 activity = start();
        MyFragment my = openMyTab(activity);
        assertNotNull(withText(my.getView(), "已登录"));

        // The click alone must reset the login flag, empty the HistoryBean box, relabel the view
        // and show the toast.
        withText(my.getView(), "注销").performClick();
        assertFalse(SharedPUtils.getUserSuccess(app));
        assertEquals(0, ObjectBox.get().boxFor(HistoryBean.class).count());
        assertNotNull(withText(my.getView(), "未登录"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipRowOpensTheVipPage() {
        MainCalculateActivity2 activity = start();
        withText(openMyTab(activity).getView(), "会员中心").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberDiyVipActivity.class.getName(), intent.getComponent().getClassName());
        // The VIP intent must carry these two extras with exactly these values.
        assertEquals("YOUR_WECHAT_APP_ID", intent.getStringExtra("user_WxAppid"));
        assertEquals("YOUR_AUTH_SDK_INFO", intent.getStringExtra("AuthSDKInfoStr"));

        // The page is built from the same intent, so its number line uses the kfNumber extra; no
        // VIP flag was set, so it reads as not a member.
        Activity vip = Robolectric.buildActivity(MemberDiyVipActivity.class, intent).setup().get();
        assertNotNull(withText(vip.getWindow().getDecorView(), "客服电话：" + intent.getStringExtra("kfNumber")));
        assertNotNull(withText(vip.getWindow().getDecorView(), "您还不是会员"));
    }

    @Test
    public void closingTheLoginClearsVipOnlyOnExit() {
        MainCalculateActivity2 activity = start();
        SharedPUtils.setIsVip(app, true);
        // Any other event leaves VIP set and isOpenAd false.
        activity.onEvent("other");
        assertTrue(SharedPUtils.getIsVip(app));
        assertFalse(activity.isOpenAd());

        // doCloseLogin is expected to return true, clear VIP and set isOpenAd.
        assertTrue(activity.doCloseLogin());
        assertFalse(SharedPUtils.getIsVip(app));
        assertTrue(activity.isOpenAd());
    }

    @Test
    public void backTwiceWithinASecondMovesTheTaskToBack() throws InterruptedException {
        MainCalculateActivity2 activity = start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // This uses real time: 1.1 s is past the one-second window, so the next press counts as a
        // first press again.
        Thread.sleep(1100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        assertEquals(2, ShadowToast.shownToastCount());

        // This third press comes well within a second of the second one, so the task moves back
        // while the activity stays alive.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activityResultsDeleteTheApkAndReportTheLogin() throws Exception {
        MainCalculateActivity2 activity = start();
        File apk = new File(MainCalculateActivity2.getParentFile(activity), "notification-file.apk");
        // createNewFile returns false if the file is already there, which fails the test.
        assertTrue(apk.createNewFile());
        // Request 101 removes the apk even for a cancelled result.
        activity.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertFalse(apk.exists());

        // Request 10011 logs login_success under the ApiUtils tag only for RESULT_OK.
        activity.onActivityResult(10011, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("ApiUtils").stream().noneMatch(l -> l.msg.contains("login_success")));
        activity.onActivityResult(10011, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("ApiUtils").stream().anyMatch(l -> l.msg.contains("login_success")));
    }

    @Test
    public void resumeSetsTheComponentResultFlags() {
        // These go through blankj's SPUtils default instance, not the app's SPUtil.
        SPUtils.getInstance().put("isSetComponetResult", true);
        SPUtils.getInstance().put("isSetPos", 1);
        ActivityController<MainCalculateActivity2> controller = Robolectric.buildActivity(MainCalculateActivity2.class).setup();
        assertTrue(SPUtils.getInstance().getBoolean("isSetisFrBack"));
        assertTrue(SPUtils.getInstance().getBoolean("AlertDialogisShow"));

        // Clearing the flag and resuming again checks that it is not set a second time.
        SPUtils.getInstance().put("isSetisFrBack", false);
        controller.pause().resume();
        assertFalse(SPUtils.getInstance().getBoolean("isSetisFrBack"));
    }

    @Test
    public void noticeShowsOnlyWithoutNetwork() {
        start();
        assertNull(shadowOf(app).getLatestPopupWindow());
        // A null active network is the case in which NetWorkPop.show displays its notice.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void loginCallbacksFinishTheirScreen() {
        MainCalculateActivity2 activity = start();
        // Any activity serves as the login screen here, and doReqFailed must finish it.
        Activity login = Robolectric.buildActivity(MemberDiyVipActivity.class).setup().get();
        activity.doReqFailed(login);
        assertTrue(login.isFinishing());
        assertEquals("main", activity.getName());
    }

    @Test
    public void checkCalculateReturnsToTheCalculator() {
        MainCalculateActivity2 activity = start();
        openMyTab(activity);
        // Called directly rather than through the radio button, then idled so the transaction
        // commits.
        activity.check_calculate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity, MainFragment.class).isVisible());
        assertTrue(fragment(activity, MyFragment.class).isHidden());
    }
}
