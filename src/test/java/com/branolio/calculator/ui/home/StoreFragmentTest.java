/*
 * Robolectric tests for the points store fragment. Each test seeds records through the app's DAO
 * session and the stored total through SPUtil. It then adds StoreFragment to the main activity,
 * clicks task views, and checks texts, dialogs, toasts, started activities and the stored records.
 * Downloads for the experience task go through okdownload to a local HTTP server, and a static
 * latch lets a test keep a download open partway through. Clicks drain the main looper so posted
 * work has finished before each assertion.
 */
package com.branolio.calculator.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.branolio.calculator.R;
import com.branolio.calculator.app.MyApplication;
import com.branolio.calculator.bean.IntegralBean;
import com.branolio.calculator.util.DateUtil;
import com.branolio.calculator.util.SPUtil;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadUrlConnection;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
    /** While set, the local server holds the download open until it is counted down. */
    private static volatile CountDownLatch hold;
    /**
     * Robolectric's application, used as the context for preferences, okdownload and the shadow
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainCalculateActivity2 activity;
    private StoreFragment store;

    /**
     * Commits the fragment into fl_content synchronously, so its view exists when this returns.
     * Tests that seed data do so before calling it.
     */
    private StoreFragment open() {
        activity = MainCalculateActivity2Test.start();
        store = new StoreFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, store).commitNow();
        return store;
    }

    private String text(int id) {
        return ((TextView) store.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        store.getView().findViewById(id).performClick();
        // Idles the main looper so that dialogs, toasts and other work the click posts have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts a daily sign-in record worth 500 at the given timestamp. A date of 0 is the epoch,
     * so that record is never from today.
     */
    private static IntegralBean record(long date, boolean signed) {
        IntegralBean bean = new IntegralBean();
        bean.setDate(date);
        bean.setDateString(DateUtil.timestampToDateStr(date));
        bean.setType("每日签到");
        bean.setIntegral(500);
        bean.setIsSigned(signed);
        MyApplication.getDaoSession().getIntegralBeanDao().insert(bean);
        return bean;
    }

    private List<IntegralBean> records() {
        return MyApplication.getDaoSession().getIntegralBeanDao().loadAll();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each round so
        // callbacks posted from download threads can run. The assertion fails if the condition
        // still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** okdownload gets the app's context and a connection to a local server, as its provider would. */
    private void serveDownloads() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Declares 100000 bytes but sends only 50000 at first. While hold is set, the response
            // stops there until the latch is counted down or 10 seconds pass, so the download can
            // be observed in progress.
            exchange.sendResponseHeaders(200, 100_000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[50_000]);
                out.flush();
                if (hold != null) {
                    hold.await(10, TimeUnit.SECONDS);
                }
                out.write(new byte[50_000]);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        // The connection factory ignores the URL okdownload asks for and always connects to this
        // address.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        try {
            // If a singleton is already set, this throws IllegalArgumentException. The catch keeps
            // the existing instance and cancels any download still running from an earlier test.
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).connectionFactory(ignored -> new DownloadUrlConnection(url)).build());
        } catch (IllegalArgumentException alreadySet) {
            // One instance serves the whole run; it reads its URL from each test's server.
            OkDownload.with().downloadDispatcher().cancelAll();
        }
        // Registers the download folder with ShadowStatFs, so disk-space queries on that path
        // return these stats.
        ShadowStatFs.registerStats(StoreFragment.getParentFile(app), 1000, 1000, 1000);
    }

    @Test
    public void showsTheTotalAndTodaysTasks() {
        // The total is stored as a long under "total". Together with today's signed record, the
        // fragment should show 700 and the sign-in task as done.
        SPUtil.put(app, "total", 700L);
        record(System.currentTimeMillis(), true);
        open();
        assertEquals("700", text(R.id.tv_total));
        assertEquals("已签到", text(R.id.tv_sign_in));
        assertEquals("分享", text(R.id.tv_share));
    }

    @Test
    public void signsInOnceADay() {
        open();
        click(R.id.tv_sign_in);
        // The first dialog is dismissed without signing, so no record is written. The second
        // dialog, opened from the task row, is the one that signs.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dismiss).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.task_sign);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign).performClick();
        // The single record is worth 500. The later click on tv_sign_in only shows a toast and
        // adds no record.
        assertEquals(500, records().get(0).getIntegral());
        assertEquals("500", text(R.id.tv_total));
        assertEquals("已签到", text(R.id.tv_sign_in));

        click(R.id.tv_sign_in);
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records().size());
    }

    @Test
    public void theSeventhSignInEarns5000() {
        // One unsigned record and six signed ones, all at date 0. Today's sign-in is then the
        // seventh signed record and sits at index 7.
        record(0, false);
        for (int i = 0; i < 6; i++) {
            record(0, true);
        }
        open();
        click(R.id.tv_sign_in);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign).performClick();
        assertEquals(5000, records().get(7).getIntegral());
    }

    @Test
    public void sharingNeedsWeChatAndLeavesTheSignInOpen() throws Exception {
        open();
        click(R.id.tv_share);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        // What WeChat's share does next: message 2 records the share.
        Field handler = StoreFragment.class.getDeclaredField("handler");
        // The handler field is private, so reflection fetches it. The message is handled when the
        // looper idles.
        handler.setAccessible(true);
        ((Handler) handler.get(store)).sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.tv_sign_in);
        assertEquals("已分享", text(R.id.tv_share));
        // After a share the sign-in dialog still opens, and the share task reads as done.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void computeSwitchesToTheCalculator() {
        open();
        // Switches to the rb_my tab first, so the compute button has to bring the calculator tab
        // back.
        activity.findViewById(R.id.rb_my).performClick();
        click(R.id.tv_compute);
        assertTrue(MainCalculateActivity2Test.fragment(activity, MainFragment.class).isVisible());
    }

    @Test
    public void experienceDownloadsAndInstallsOnceADayOnceInstallsAreAllowed() throws Exception {
        serveDownloads();
        // Installs start out forbidden, so finishing the download should lead to the
        // unknown-sources settings screen rather than to an install.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        open();
        click(R.id.tv_experience);
        // Waits until the download has run on its own threads and an activity has been started.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        // The result is delivered directly with request code 10086 and RESULT_CANCELED. While
        // installs are still forbidden, no activity is started.
        store.onActivityResult(10086, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The settings screen gives no result, even when installs were allowed there.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        store.onActivityResult(10086, Activity.RESULT_CANCELED, null);
        // Once installs are allowed, the same cancelled result completes the task, starts the
        // package-archive install intent and credits 500 points.
        assertEquals("已完成", text(R.id.tv_experience));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("500", text(R.id.tv_total));

        // A second attempt on the same day only shows a toast.
        click(R.id.task_experience);
        assertEquals("本日体验完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        serveDownloads();
        // Holding the latch stops the server after 50000 bytes, so the download stays in progress
        // while its notification is shown.
        hold = new CountDownLatch(1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        try {
            open();
            click(R.id.tv_experience);
            await(() -> shadowOf(notifications).size() == 1);
            // The cancel broadcast should stop the download and remove its notification.
            app.sendBroadcast(new Intent("cancelOkdownload"));
            await(() -> shadowOf(notifications).size() == 0);
        } finally {
            // Released in finally so the server thread does not wait out its 10 seconds, and later
            // tests find no hold set.
            hold.countDown();
            hold = null;
        }
        // A cancelled download should neither start an install nor complete the task.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("去体验", text(R.id.tv_experience));
    }

    @Test
    public void detailsListTheRecordsAndWithdrawalShowsTheTotal() {
        record(1000, true);
        // The second record is retyped as a daily share and written back by the update below, so
        // the details list holds two types.
        record(2000, true).setType("每日分享");
        MyApplication.getDaoSession().getIntegralBeanDao().update(records().get(1));
        SPUtil.put(app, "total", 1000L);
        open();
        click(R.id.tv_subsidiary);
        // Robolectric only records the intent the fragment starts, so that intent is used here to
        // build and set up the details activity.
        Activity details = Robolectric.buildActivity(IntegralDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = details.findViewById(R.id.lv_details);
        assertEquals(2, list.getCount());
        // The share record was inserted second but is expected first in the list.
        assertTrue(list.getItemAtPosition(0).toString().startsWith("每日分享  +500"));

        click(R.id.tv_withdrawal);
        Activity withdraw = Robolectric.buildActivity(IntegralWithdrawActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The withdraw page should show the stored total of 1000.
        assertEquals("1000", ((TextView) withdraw.findViewById(R.id.tv_total)).getText().toString());
    }
}
