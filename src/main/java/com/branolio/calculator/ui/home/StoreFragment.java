/*
 * Runs the points-task screen, where signing in, sharing, experiencing an app and other tasks earn
 * points. Each award inserts an IntegralBean row into the greenDAO table, tagged with today's date
 * string and the running total. The same total is mirrored in SPUtil under "total", and
 * refreshData reads both to redraw the balance and mark today's finished tasks. Sharing sends a
 * WeChat request and awards points from a delayed handler message. The experience task downloads
 * an APK with okdownload and hands it to the installer, asking for the unknown-sources permission
 * on Android 8.0+. installApk posts "installed" on EventBus, and getMessage turns that event into
 * the experience award.
 */
package com.branolio.calculator.ui.home;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;
import com.branolio.calculator.R;
import com.branolio.calculator.app.MyApplication;
import com.branolio.calculator.bean.IntegralBean;
import com.branolio.calculator.greenDao.db.IntegralBeanDao;
import com.branolio.calculator.okh.NotificationSampleListener;
import com.branolio.calculator.util.DateUtil;
import com.branolio.calculator.util.SPUtil;
import com.branolio.calculator.util.ToastUtil;
import com.branolio.calculator.view.SignDialog;
import com.branolio.calculator.view.SignedResultDialog;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城
 */
public class StoreFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private LinearLayout task_sign, task_share, task_compute, task_experience, task_video;
    private TextView tv_total, tv_subsidiary, tv_withdrawal, tv_sign_in, tv_share, tv_compute, tv_experience, tv_video;
    private TranslateAnimation translateAnimation1, translateAnimation2, translateAnimation3, translateAnimation4, translateAnimation5;
    /**
     * Today's rows, as loaded by the most recent refreshData or experience click; handler case 2
     * checks it for an existing share row.
     */
    private List<IntegralBean> integralBeans;
    /**
     * Holds the last row visited by the loop in refreshData.
     */
    private IntegralBean integralBean;
    private IWXAPI wxApi;
    private SignedResultDialog signedResultDialog;
    private IWXAPI api;
    /**
     * Notification listener for the most recent experience download; each Experience call replaces
     * it.
     */
    private NotificationSampleListener listener;
    /**
     * Latches that go true once a matching row for today is seen; nothing in this class sets them
     * back to false, so they stay true for this fragment instance.
     */
    private boolean isExpresserenced,isShare;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching the root view means a recreated view hierarchy reuses the same inflated tree,
        // and EventBus registration happens only once per instance. Registering twice would make
        // EventBus throw, which is why register sits inside this guard and unregister is in
        // onDestroy.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_store, null);
            EventBus.getDefault().register(this);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers on the UI thread whichever thread posts, so refreshData can touch views
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String msg) {
        Log.d("eventbusss", msg);
        // Every String event reaches this subscriber, including "integral-…" and "noad"; only
        // "installed" is acted on.
        if (msg.equals("installed")) {
            // The experience task is done once its app goes to the installer: today's record ends it.
            long total = (long) SPUtil.get(getActivity(), "total", 0L);
            IntegralBean integralBean = new IntegralBean();
            integralBean.setIsExpresserenced(true);
            integralBean.setIntegral(500);
            integralBean.setDate(System.currentTimeMillis());
            integralBean.setType("应用体验");
            integralBean.setDateString(DateUtil.timestampToDateStr(System.currentTimeMillis()));
            // The row stores the balance after this award, e.g. a stored total of 1200 gives 1700.
            integralBean.setTotal(total + integralBean.getIntegral());
            MyApplication.getDaoSession().getIntegralBeanDao().insert(integralBean);
            // The SP total is updated to match the new row, and it is the value tv_total shows.
            SPUtil.put(getActivity(), "total", total + integralBean.getIntegral());
            refreshData();
        }
    }

    protected void initView(View view) {
        task_sign = view.findViewById(R.id.task_sign);
        task_share = view.findViewById(R.id.task_share);
        task_compute = view.findViewById(R.id.task_compute);
        task_experience = view.findViewById(R.id.task_experience);
        task_video = view.findViewById(R.id.task_video);
        tv_total = view.findViewById(R.id.tv_total);
        tv_subsidiary = view.findViewById(R.id.tv_subsidiary);
        tv_withdrawal = view.findViewById(R.id.tv_withdrawal);
        tv_sign_in = view.findViewById(R.id.tv_sign_in);
        tv_share = view.findViewById(R.id.tv_share);
        tv_compute = view.findViewById(R.id.tv_compute);
        tv_experience = view.findViewById(R.id.tv_experience);
        tv_video = view.findViewById(R.id.tv_video);
        // The WeChat API is created and registered here, so shareToWeChat only works after
        // initView has run.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // refreshData and addAnimation both need the views bound above.
        refreshData();
        addAnimation();
        setListener();
    }


    private void addAnimation() {
        // rand always comes out as 20 (Math.round of 10, plus 10), so each card floats from -20 px
        // to +20 px vertically.
        int difference = 10;
        int rand = Math.round(difference) + 10;
        translateAnimation1 = new TranslateAnimation(0, 0, -1 * rand, rand);
        // diff is in the range [18, 25), giving durations of roughly 1800–2499 ms, so the cards
        // drift out of phase.
        double diff = 18 + Math.random() * 7;
        translateAnimation1.setDuration((long) (diff * 100));
        // -1 is Animation.INFINITE; with REVERSE the card swings down and back up forever.
        translateAnimation1.setRepeatCount(-1);
        translateAnimation1.setRepeatMode(Animation.REVERSE);
        rand = Math.round(difference) + 10;
        translateAnimation2 = new TranslateAnimation(0, 0, -1 * rand, rand);
        diff = 18 + Math.random() * 7;
        translateAnimation2.setDuration((long) (diff * 100));
        translateAnimation2.setRepeatCount(-1);
        translateAnimation2.setRepeatMode(Animation.REVERSE);
        rand = Math.round(difference) + 10;
        translateAnimation3 = new TranslateAnimation(0, 0, -1 * rand, rand);
        diff = 18 + Math.random() * 7;
        translateAnimation3.setDuration((long) (diff * 100));
        translateAnimation3.setRepeatCount(-1);
        translateAnimation3.setRepeatMode(Animation.REVERSE);
        rand = Math.round(difference) + 10;
        translateAnimation4 = new TranslateAnimation(0, 0, -1 * rand, rand);
        diff = 18 + Math.random() * 7;
        translateAnimation4.setDuration((long) (diff * 100));
        translateAnimation4.setRepeatCount(-1);
        translateAnimation4.setRepeatMode(Animation.REVERSE);
        rand = Math.round(difference) + 10;
        translateAnimation5 = new TranslateAnimation(0, 0, -1 * rand, rand);
        diff = 18 + Math.random() * 7;
        translateAnimation5.setDuration((long) (diff * 100));
        translateAnimation5.setRepeatCount(-1);
        translateAnimation5.setRepeatMode(Animation.REVERSE);

        // setAnimation only attaches each animation; the messages 21–25 below start them at
        // staggered delays of 100, 1000, 800, 2000 and 1500 ms.
        task_compute.setAnimation(translateAnimation1);
        task_share.setAnimation(translateAnimation2);
        task_experience.setAnimation(translateAnimation3);
        task_sign.setAnimation(translateAnimation4);
        task_video.setAnimation(translateAnimation5);
        handler.sendEmptyMessageDelayed(21, 100);
        handler.sendEmptyMessageDelayed(22, 1000);
        handler.sendEmptyMessageDelayed(23, 800);
        handler.sendEmptyMessageDelayed(24, 2000);
        handler.sendEmptyMessageDelayed(25, 1500);

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, which
     * is the thread where these messages run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // This message arrives 500 ms after a share request and is driven only by that
                // timer; no WeChat reply is consulted. Share points are given at most once per
                // day, going by the rows loaded in integralBeans and the isShare latch.
                case 2:
                    for (int i = 0; i < integralBeans.size(); i++) {
                        if (integralBeans.get(i).getIsShared()) {
                            isShare = true;
                        }
                    }
                    if (!isShare){
                        long total = (long) SPUtil.get(getActivity(), "total", 0L);
                        IntegralBean integralBean = new IntegralBean();
                        integralBean.setIsShared(true);
                        integralBean.setIntegral(500);
                        integralBean.setDate(System.currentTimeMillis());
                        integralBean.setType("每日分享");
                        integralBean.setDateString(DateUtil.timestampToDateStr(System.currentTimeMillis()));
                        integralBean.setTotal(total + integralBean.getIntegral());
                        MyApplication.getDaoSession().getIntegralBeanDao().insert(integralBean);
                        SPUtil.put(getActivity(), "total", total + integralBean.getIntegral());
                        // Posts e.g. "integral-500" on EventBus 3 s later; this fragment's own
                        // subscriber ignores that string.
                        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post("integral-" + integralBean.getIntegral());
                            }
                        },3000);
                        refreshData();
                    }
                    break;

                case 21:
                    translateAnimation1.start();
                    break;
                case 22:
                    translateAnimation2.start();
                    break;
                case 23:
                    translateAnimation3.start();
                    break;
                case 24:
                    translateAnimation4.start();
                    break;
                case 25:
                    translateAnimation5.start();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Sets the balance from SP, then loads today's rows. Any row with a task flag marks that
     * task's label as done. With no rows, only the balance is updated. Labels are never switched
     * back to undone here.
     */
    public void refreshData() {
        long total = (long) SPUtil.get(getActivity(), "total", 0L);
        tv_total.setText(String.valueOf(total));
        // Rows match on the formatted date string, so rows from earlier dates are never
        // considered, and "today" means whatever DateUtil formats.
        integralBeans = MyApplication.getDaoSession().getIntegralBeanDao().queryBuilder().where(IntegralBeanDao.Properties.DateString.eq(DateUtil.timestampToDateStr(System.currentTimeMillis()))).list();
        Log.d("data tag", DateUtil.timestampToDateStr(System.currentTimeMillis()));
        if (integralBeans.size() <= 0) {
            return;
        }
        for (int i = 0; i < integralBeans.size(); i++) {
            integralBean = integralBeans.get(i);
            if (integralBean.getIsSigned()) {
                tv_sign_in.setText("已签到");
                tv_sign_in.setTextColor(getActivity().getResources().getColor(R.color.color_complated));
                tv_sign_in.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_signed));
            }
            if (integralBean.getIsShared()) {
                tv_share.setText("已分享");
                tv_share.setTextColor(getActivity().getResources().getColor(R.color.color_complated));
                tv_share.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_signed));
            }
            if (integralBean.getIsComputed()) {
                tv_compute.setText("已完成");
                tv_compute.setTextColor(getActivity().getResources().getColor(R.color.color_complated));
                tv_compute.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_signed));
            }
            if (integralBean.getIsWatched()) {
                tv_video.setText("已完成");
                tv_video.setTextColor(getActivity().getResources().getColor(R.color.color_complated));
                tv_video.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_signed));
            }
            if (integralBean.getIsExpresserenced()) {
                tv_experience.setText("已完成");
                tv_experience.setTextColor(getActivity().getResources().getColor(R.color.color_complated));
                tv_experience.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_signed));
            }
        }
    }

    /**
     * Each task's card and its label both route to the same case in onClick.
     */
    private void setListener() {
        task_sign.setOnClickListener(this);
        task_share.setOnClickListener(this);
        task_compute.setOnClickListener(this);
        task_experience.setOnClickListener(this);
        task_video.setOnClickListener(this);
        tv_sign_in.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_compute.setOnClickListener(this);
        tv_experience.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_subsidiary.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_sign:
            case R.id.tv_sign_in:
                // "time" holds the date string of the last sign-in. The empty default never equals
                // today's string, so a first-time user gets the dialog.
                String time = (String) SPUtil.get(getActivity(), "time", "");
                if (!DateUtil.timestampToDateStr(System.currentTimeMillis()).equals(time)) {
                    ShowSign();
                } else {
                    ToastUtil.showToast(getActivity(), "已签到");
                }
                break;
            case R.id.task_share:
            case R.id.tv_share:
                // Scene 0 sends the link to a chat.
                shareToWeChat("https://sj.qq.com/myapp/detail.htm?apkName=com.branolio.calculator",0);
                break;
            case R.id.task_compute:
            case R.id.tv_compute:
                ((MainCalculateActivity2)getActivity()).check_calculate();
                break;
            case R.id.task_experience:
            case R.id.tv_experience:
                // Re-querying, rather than using integralBeans, picks up rows inserted since the
                // last refresh.
                integralBeans = MyApplication.getDaoSession().getIntegralBeanDao().queryBuilder().where(IntegralBeanDao.Properties.DateString.eq(DateUtil.timestampToDateStr(System.currentTimeMillis()))).list();
                for (int i = 0; i < integralBeans.size(); i++) {
                    if (integralBeans.get(i).getIsExpresserenced()) {
                        isExpresserenced = true;
                    }
                }
                if (!isExpresserenced) {
                    Experience();
                } else {
                    ToastUtil.showToast(getActivity(), "本日体验完毕");
                }
                break;
            case R.id.tv_subsidiary:
                startActivity(new Intent(getActivity(), IntegralDetailsActivity.class));
                break;
            case R.id.tv_withdrawal:
                startActivity(new Intent(getActivity(), IntegralWithdrawActivity.class));
                break;
        }
    }

    /**
     * 微信分享。
     *
     * @param url   分享的链接。
     * @param scene 0 为聊天界面，1 为朋友圈。
     */
    public void shareToWeChat(String url, int scene) {
        // Returning here also skips message 2, so no share points are given without WeChat
        // installed.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(getActivity(), "您未安装微信");
            return;
        } else {
            Log.d("logggggg", AppUtils.getPackageName(getActivity()));
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;
        msg.title = "多功能计算器";
        msg.description = "多功能计算器，什么都能算";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A scene other than 0 or 1 leaves req.scene at whatever Req sets by itself.
        if (0 == scene) {
            req.scene = SendMessageToWX.Req.WXSceneSession;// 聊天界面
        } else if (1 == scene) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈。
        }
        // The award timer is queued before sendReq and runs whatever sendReq returns.
        handler.sendEmptyMessageDelayed(2, 500);
        wxApi.sendReq(req);// 将请求发送到微信。
    }

    /**
     * 签到
     */
    private void ShowSign() {
        final SignDialog signDialog = new SignDialog(getActivity());
        signDialog.setOnConfirmListener(new SignDialog.OnConfirmListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_dismiss:
                        signDialog.dismiss();
                        break;
                    case R.id.btn_sign:
                        long total = (long) SPUtil.get(getActivity(), "total", 0L);
                        // Counts every signed row ever stored, not consecutive days, so sign is
                        // the ordinal of this sign-in. With 6 earlier rows it is the 7th and earns
                        // 5000; with 13 it is the 14th and earns 5000; any other count earns 500.
                        List<IntegralBean> signedBeans = MyApplication.getDaoSession().getIntegralBeanDao().queryBuilder().where(IntegralBeanDao.Properties.IsSigned.eq(true)).list();
                        int sign = (signedBeans.size() + 1);
                        IntegralBean integralBean = new IntegralBean();
                        integralBean.setDate(System.currentTimeMillis());
                        integralBean.setDateString(DateUtil.timestampToDateStr(System.currentTimeMillis()));
                        if (sign % 7 == 0) {
                            integralBean.setIntegral(5000);
                        } else {
                            integralBean.setIntegral(500);
                        }
                        integralBean.setIsSigned(true);
                        integralBean.setType("每日签到");
                        integralBean.setTotal(total + integralBean.getIntegral());
                        MyApplication.getDaoSession().getIntegralBeanDao().insert(integralBean);
                        SPUtil.put(getActivity(), "total", total + integralBean.getIntegral());
                        // Saving today's string in "time" makes onClick refuse a second sign-in on
                        // the same date.
                        SPUtil.put(getActivity(), "time", DateUtil.timestampToDateStr(System.currentTimeMillis()));
                        // The points event is posted immediately, unlike the share award's 3 s
                        // delay.
                        EventBus.getDefault().post("integral-" + integralBean.getIntegral());
                        signDialog.dismiss();
                        refreshData();
                        break;
                }
            }
        });
        signDialog.show();
    }

    /**
     * 应用体验
     */
    private void Experience() {
        // setPassIfAlreadyCompleted(false) downloads again even if the file already exists.
        // setAutoCallbackToUIThread(false) leaves listener callbacks on okdownload's own threads.
        DownloadTask task = new DownloadTask.Builder("https://downloads.example/upload/down/app-huawei-release.apk", getParentFile(getActivity()))
                .setFilename("notification-file.apk")
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(80)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(false)
                .build();

        listener = new NotificationSampleListener(getActivity());
        // The task-end runnable starts the install only if a file exists at the path the builder
        // wrote to.
        listener.attachTaskEndRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("tag tip,", "下载完成");
                    // This path must match the builder's directory and filename above.
                    String fileName = getParentFile(getActivity()).getAbsolutePath() + "/notification-file.apk";
                    File file = new File(fileName);
                    if (!file.exists()) {
                        Log.d("tag tip,", "文件不存在");
                        return;
                    }
                    installApkO(getActivity(), fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The notification's Cancel action broadcasts CancelReceiver.ACTION, and the receiver
        // registered below cancels this task.
        Intent intentCancel = new Intent(CancelReceiver.ACTION);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(getActivity(), 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action action = new NotificationCompat.Action(0, "Cancel", pendingIntentCancel);
        listener.setAction(action);
        listener.initNotification();
        // Each call registers a new receiver for the same action, so one Cancel broadcast reaches
        // every registered receiver, and each cancels its own task.
        getActivity().registerReceiver(new CancelReceiver(task), new IntentFilter(CancelReceiver.ACTION));
        // Enqueued through the process-wide GlobalTaskManager, so all downloads share one
        // UnifiedListenerManager.
        GlobalTaskManager.getImpl().enqueueTask(task, listener);
    }

    /**
     * Android 8.0 起安装未知来源应用需要单独授权，
     * 未授权时跳转到设置页面让用户手动开启。
     */

    private void installApkO(Context mContext, String fileName) {
        // Without the permission, the user is sent to settings with request code 10086, and
        // onActivityResult resumes the install from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //对Android8.0以上兼容性进行处理
            boolean haveInstallPermission;
            //先判断手机是否有安装未知来源应用的权限
            haveInstallPermission = MyApplication.getAppContext().getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                Log.i("tag tip", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                installApk(mContext, fileName);
            } else {
                //申请手动打开未知来源应用的特殊权限
                Uri packageURI = Uri.parse("package:" + AppUtils.getPackageName(getActivity()));
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent , 10086);
            }
        } else {
            installApk(mContext, fileName);
        }
    }

    public static void installApk(Context context, String fileName) {
        // Posted before startActivity, so the experience award is recorded even if launching the
        // installer fails.
        EventBus.getDefault().post("installed");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileName);
        Log.i("tag tip", "安装路径==" + fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "com.branolio.calculator.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // NEW_TASK lets a non-Activity context start the installer, but it is set only in this
            // pre-N branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no result code, so the permission itself is checked again.
        if (requestCode == 10086 && MyApplication.getAppContext().getPackageManager().canRequestPackageInstalls()) {
            // "noad" is posted for other subscribers; this class ignores it.
            EventBus.getDefault().post("noad");
            // Concatenating a File uses its path, giving the same location that Experience
            // downloaded to.
            String fileName = getParentFile(getActivity()) + "/notification-file.apk";
            installApkO(getActivity(), fileName);
        }
    }

    /**
     * 下载文件的保存目录，优先使用外部缓存目录。
     */
    public static File getParentFile(Context context) {
        // The external cache directory can be null when shared storage is unavailable, in which
        // case the internal cache is used.
        final File externalCacheDir = context.getExternalCacheDir();

        if (externalCacheDir == null) {
            return context.getCacheDir();
        }

        return externalCacheDir;
    }

    /**
     * A lazy singleton: ClassHolder is initialised on the first getImpl call, and the JVM's class
     * initialisation makes that creation happen only once.
     */
    static class GlobalTaskManager {
        private UnifiedListenerManager manager = new UnifiedListenerManager();

        private GlobalTaskManager() {
        }

        static GlobalTaskManager getImpl() {
            return ClassHolder.INSTANCE;
        }

        void addAutoRemoveListenersWhenTaskEnd(int taskId) {
            manager.addAutoRemoveListenersWhenTaskEnd(taskId);
        }

        void attachListener(DownloadTask task, DownloadListener listener) {
            manager.attachListener(task, listener);
        }

        void enqueueTask(DownloadTask task, DownloadListener listener) {
            manager.enqueueTaskWithUnifiedListener(task, listener);
        }

        private static class ClassHolder {
            private static final GlobalTaskManager INSTANCE = new GlobalTaskManager();
        }
    }

    /**
     * Each receiver holds one task, and any broadcast with ACTION cancels that task.
     */
    static class CancelReceiver extends BroadcastReceiver {
        static final String ACTION = "cancelOkdownload";
        private DownloadTask task;

        CancelReceiver(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            task.cancel();
        }
    }
}
