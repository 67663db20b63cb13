/*
 * Turns OkDownload callbacks into one ongoing notification per task, keyed by the task id:
 * taskStart posts it, connected and progress update its bar, and taskEnd removes it. Callers must
 * call setAction and then initNotification before the task starts, because the builder is made
 * there and reads the action only at that moment. The end runnable runs only when the download
 * ends with COMPLETED; any other cause just removes the notification.
 */
package com.branolio.calculator.okh;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

/**
 * Shows a download's progress in a notification; the task-end runnable runs once the download completes.
 */
public class NotificationSampleListener extends DownloadListener1 {
    private static final String CHANNEL_ID = "okdownload";
    private final Context context;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;
    private NotificationCompat.Action action;
    private Runnable taskEndRunnable;

    public NotificationSampleListener(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void attachTaskEndRunnable(Runnable taskEndRunnable) {
        this.taskEndRunnable = taskEndRunnable;
    }

    public void setAction(NotificationCompat.Action action) {
        this.action = action;
    }

    public void initNotification() {
        // Notification channels exist from API 26 (Android 8); the builder ignores the channel id
        // below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setOngoing(true)
                .addAction(action);
    }

    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
        manager.notify(task.getId(), builder.build());
    }

    /**
     * Resume failures are ignored, and the notification stays as it was.
     */
    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        progress(task, currentOffset, totalLength);
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
        // A total of 0 or less makes the bar indeterminate; for example, 500 of 2000 bytes shows a
        // quarter-full bar.
        builder.setProgress((int) totalLength, (int) currentOffset, totalLength <= 0);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
        // Removed for every end cause, so a failed or cancelled download leaves no notification
        // behind.
        manager.cancel(task.getId());
        if (cause == EndCause.COMPLETED && taskEndRunnable != null) {
            taskEndRunnable.run();
        }
    }
}
