/*
 * Hosts the calculator's home screen. A radio group switches one content container between a
 * calculator fragment and an account fragment by hiding one and showing the other in a fragment
 * transaction. onCreate registers with EventBus, counts launches, builds the fragments and then
 * seeds preferences; onDestroy unregisters. Logging out from the account fragment clears login
 * state and stored history, and closing the login page posts "exit", which onEvent handles by
 * clearing the VIP flags. The back key is intercepted so that two presses within one second move
 * the task to the background.
 */
package com.branolio.calculator.ui.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.dp.IDPWidget;
import com.branolio.calculator.R;
import com.branolio.calculator.bean.HistoryBean;
import com.branolio.calculator.db.ObjectBox;
import com.branolio.calculator.dialog.NetWorkPop;
import com.branolio.calculator.ui.BaseActivity;
import com.branolio.calculator.ui.MemberDiyVipActivity;
import com.branolio.calculator.util.AppMarketUtil;
import com.branolio.calculator.util.DateUtil;
import com.branolio.calculator.util.SPUtil;
import com.branolio.calculator.util.ToastUtil;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ad.InsertAdUtils;
import com.jalbedor.lib.ad.InteractionExpressUtils;
import com.jalbedor.lib.ad.NewInteractionExpressUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdvertisingUtils;
import com.jalbedor.lib.utils.HelpUtils;
import com.jalbedor.login.ui.fragment.MyFragment;
import com.jalbedor.login.ui.interFace.LoginSDKInterface;
import com.jalbedor.login.ui.utils.AppLogOutUtils;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.snmi_sugg.Interface.SuggestionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainCalculateActivity2 extends BaseActivity implements LoginSDKInterface, SuggestionInterface {
    private MainFragment mainFragment;
    /**
     * Built during field initialisation, before onCreate runs, so its callbacks capture the
     * activity instance but must not assume the views exist yet.
     */
    private MyFragment myFragment = MyFragment.newInstance(ADConstant.KF_NUMBER, "YOUR_WECHAT_APP_ID", "YOUR_AUTH_SDK_INFO", MainCalculateActivity2.class.getName(), MainCalculateActivity2.class.getName(), "注销", new MyFragment.OnCustomMenuClick() {
        @Override
        public void OnCustomMenuClick(String name) {
            // Only the "mine" menu name triggers logout: it logs out, marks the user as not logged
            // in, blanks the five login fields, then deletes every stored HistoryBean.
            if (name.equals("mine")) {
                AppLogOutUtils.AppLogOut(MainCalculateActivity2.this);
                SharedPUtils.setUserSuccess(MainCalculateActivity2.this, false);
                SharedPUtils.setUserLogin(MainCalculateActivity2.this, "", "", "", "", "");
                ObjectBox.get().boxFor(HistoryBean.class).removeAll();
                // Runs after the preferences are cleared, so the fragment re-reads the logged-out
                // values.
                myFragment.initDate();
                ToastUtil.showToast(MainCalculateActivity2.this, "注销成功");
            }
        }
    }, true, new MyFragment.OnVipClick() {
        @Override
        public void OnVipClick() {
            // The VIP screen receives its identifiers as extras; the report is sent after the
            // activity is started.
            Intent intent = new Intent(MainCalculateActivity2.this,MemberDiyVipActivity.class);
            intent.putExtra("user_WxAppid", ADConstant.WE_CHAT_ID);
            intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
            intent.putExtra("kfNumber", ADConstant.KF_NUMBER);
            startActivity(intent);
            ApiUtils.report("go_vip_my");
        }
    });
    private RadioGroup.OnCheckedChangeListener onChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Each change opens a fresh transaction; commitAllowingStateLoss keeps a tap that
            // arrives after state was saved from throwing.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (checkedId) {
                case R.id.rb_calculate:
                    if (myFragment != null) {
                        ft.hide(myFragment);
                    }
                    ApiUtils.report("home_button");
                    // mainFragment is always non-null here, because initView creates it before the
                    // first call to this listener.
                    ft.show(mainFragment).commitAllowingStateLoss();
                    break;
                case R.id.rb_my:
                    if (mainFragment != null) {
                        ft.hide(mainFragment);
                    }
                    ApiUtils.report("news_button");
                    // The account fragment is added lazily on its first selection; adding it a
                    // second time would make the FragmentManager throw.
                    if (!myFragment.isAdded()) {
                        ft.add(R.id.fl_content, myFragment);
                    }
                    ft.show(myFragment).commitAllowingStateLoss();
                    break;
            }
        }
    };
    private List<Fragment> viewList;
    private RadioGroup radioGroupMain;
    private IDPWidget mIDPWidget;
    /**
     * This is a static field, so it is shared by every instance; setFlag writes this static value.
     */
    public static boolean flag = true;
    /**
     * Starts at zero, so the first back press always shows the toast, since the current time minus
     * zero is far above 1000.
     */
    private long mExitTime;
    private List<ComponentName> componentNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that the "exit" posts from doCloseLogin reach onEvent; this is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        initTime();
        initView();
        initData();

        myFragment.fullScreen();
        if(!getPackageName().equals("com.beixiao.caculator")) {
            NewInteractionExpressUtils.showExpressAdByDay(this, false);
        }

    }

    @Subscribe
    public void onEvent(String event) {
        // Only the "exit" string is handled; any other String event is ignored.
        if(event.equals("exit")){
            try {
                SharedPUtils.setIsVip(getApplicationContext(), false);
                SharedPUtils.setIsVipLife(getApplicationContext(), false);
                SharedPUtils.setVipExpire(getApplicationContext(), "");
                Log.d("classss", SharedPUtils.getIsVip(getApplicationContext()) + " ");
            }catch (Exception e){
                Log.d("classss", e.toString());
                ToastUtil.showToast(this,e.toString());
            }
        }
    }

    private void initTime() {
        // The launch counter defaults to 1. On every third launch (3, 6, 9…) the market jump is
        // tried if DateUtil allows it. For example, a stored 3 triggers the check and stores 4.
        int times = (int) SPUtil.get(this, "times", 1);
        if (times % 3 == 0) {
            if (DateUtil.isOnOneMonth(this)) {
                AppMarketUtil.goThirdApp(this);
            }
        }
        SPUtil.put(this, "times", times + 1);
    }

    @Override
    protected void initData() {
        super.initData();
        // -1 marks an absent key, so the counter is set to 0 only once and an existing count is
        // left untouched.
        int videoTimes = (int) SPUtil.get(this, "videoTimes", -1);
        if (videoTimes == -1) {
            SPUtil.put(this, "videoTimes", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites the saved fragment state with null so a recreated activity does not restore
        // the old fragments. initView always adds new instances, and restored ones would otherwise
        // stack beneath them in fl_content.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 101 the package file is deleted whatever the result code, e.g. <cache
        // dir>/notification-file.apk.
        if (101 == requestCode) {
            String downloadApkPath = getParentFile(this).getAbsolutePath() + "/" + "notification-file" + ".apk";
            File downloadApkFile = new File(downloadApkPath);
            if (downloadApkFile.exists()) {
                //删除已存在的安装包
                downloadApkFile.delete();
            }
            Log.d("resultCodeccc", resultCode + " " + Activity.RESULT_OK);
        } else if (10011 == requestCode) {
            // For request 10011 the dialogs are dismissed and login is reported only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                HelpUtils.dissAllDialog();
                ApiUtils.report("new_user_money", "login_success");
            }
        }
    }

    public static File getParentFile(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used as a fallback.
        File parentPath = context.getExternalCacheDir();
        if (parentPath == null) {
            //外部缓存目录不可用时使用内部存储路径
            return context.getCacheDir();
        }
        return parentPath;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(!getPackageName().equals("com.beixiao.caculator")) {
            NewInteractionExpressUtils.showExpressAdByDay(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InsertAdUtils.getInstance().closeAd();
        // If the isSetComponetResult flag is set and the dialog flag is not yet set, isSetisFrBack
        // is marked. When isSetPos is 1, AlertDialogisShow is also marked, which makes later
        // resumes return early.
        if (SPUtils.getInstance().getBoolean("isSetComponetResult")) {
            if (SPUtils.getInstance().getBoolean("AlertDialogisShow")) {
                return;
            }
            SPUtils.getInstance().put("isSetisFrBack", true);
            if (SPUtils.getInstance().getInt("isSetPos") == 1) {
                SPUtils.getInstance().put("AlertDialogisShow", true);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new popup is created each time the window attaches, anchored to the decor view.
        NetWorkPop netWorkPop = new NetWorkPop(this);
        netWorkPop.show(getWindow().getDecorView());
    }

    @Override
    protected void initView() {
        mainFragment = new MainFragment();
        radioGroupMain = findViewById(R.id.rg_main);
        viewList = new ArrayList<>();
        viewList.add(mainFragment);
        viewList.add(myFragment);
        radioGroupMain.setOnCheckedChangeListener(onChangedListener);
        // Only the calculator fragment is added here; the account fragment is added on its first
        // selection.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, viewList.get(0)).commitAllowingStateLoss();
        // Calls the listener directly instead of checking the button, so the calculator is shown
        // and "home_button" is reported during startup.
        onChangedListener.onCheckedChanged(radioGroupMain, R.id.rb_calculate);
        AdvertisingUtils.initSmConifg();

        Log.d("mrs","=============进入首页===========");
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean isOpenAd() {
        // Ads are enabled only for users whose stored VIP flag is false.
        return !SharedPUtils.getIsVip(this);
    }

    /**
     * Checking the button fires onChangedListener, which switches the container back to the
     * calculator.
     */
    public void check_calculate() {
        ((RadioButton) findViewById(R.id.rb_calculate)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        InteractionExpressUtils.onDestroy();
    }
    @Override
    public boolean doCloseLogin() {
        //用户登录页关闭时
        Log.d("classsss","out1");
        // The "exit" post is consumed by this activity's onEvent while it is registered, which
        // clears the VIP preferences.
        EventBus.getDefault().post("exit");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches super, so it cannot finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控/拦截/屏蔽返回键
            doubleClickQuitBrowser();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void doubleClickQuitBrowser() {

        //一秒之内再按一次则将应用退到后台
        if ((System.currentTimeMillis() - mExitTime) < 1000) {
            Log.e("mrs", "finish");
            // moveTaskToBack keeps the activity alive in the background instead of finishing it.
            moveTaskToBack(true);
        } else {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            // For example, presses at 5000 ms and 5600 ms differ by 600, which is under 1000, so
            // the second press backgrounds the app; a press at 6200 after the first would instead
            // show the toast again and reset the time.
            mExitTime = System.currentTimeMillis();
        }
    }

    @Override
    public void doReqSuccessed(Activity extendActivity) {
        // The calling activity is finished on both success and failure.
        extendActivity.finish();
    }

    @Override
    public void doReqFailed(Activity extendActivity) {
        extendActivity.finish();
    }

    @Override
    public String getName() {
        // Returns "main" as this screen's name for the suggestion interface.
        return "main";
    }
}
