/*
 * Builds download notifications from DownloadTask state. updateProgress fills a progress layout
 * with pause/resume and cancel buttons; showCompleted builds a dismissible layout whose tap opens
 * the file. Neither posts directly: each queues its builder on the shared handler under the task
 * id, first removing anything queued for that id, so only the newest builder waits. The handler
 * shows at most one notification per id every 110 ms through
 * NotificationChannels.notifyWithChannel on the "download" channel, using the task id as
 * notification id, so the completed notification replaces the progress one. cancelNotification
 * cancels by id directly, outside the queue.
 */
package com.dalrario.kwik.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.download.DownloadTask;
import com.dalrario.download.NotificationCallback;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.util.NotificationChannels;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.MimeTypeUtil;
import com.dalrario.util.io.MediaTypeUtil;

import java.io.File;

public class DownloadNotifier implements NotificationCallback {
    /**
     * A single static handler serves every DownloadNotifier instance, so throttling is per task id
     * across all of them.
     */
    private static final Handler notificationHandler = new ThrottledNotificationHandler();

    private static void showNotification(int id, NotificationCompat.Builder builder) {
        NotificationChannels.notifyWithChannel((NotificationManager) Activities.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE), id, builder, "download");
    }

    private static PendingIntent createPauseResumeIntent(DownloadTask task) {
        // The action follows the current state: a paused or waiting task offers resume, any other
        // task offers pause.
        Intent intent = new Intent(isPaused(task) ? "download.intent.action.DOWNLOAD_RESUME" : "download.intent.action.DOWNLOAD_PAUSE");
        intent.putExtra("download.intent.action.EXTRA_TASK_ID", task.getId());
        // The task id is the request code for both pause/resume and cancel; their actions differ,
        // so they stay separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras in
        // place.
        return PendingIntent.getBroadcast(Activities.getAppContext(), task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createCancelIntent(DownloadTask task) {
        Intent intent = new Intent("download.intent.action.DOWNLOAD_CANCEL");
        intent.putExtra("download.intent.action.EXTRA_TASK_ID", task.getId());
        return PendingIntent.getBroadcast(Activities.getAppContext(), task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createOpenFileIntent(DownloadTask task) {
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity starts from the app context.
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type comes from the file name; an empty result falls back to text/plain so
        // ACTION_VIEW still has a type.
        String mimeType = MimeTypeUtil.getMimeType(task.getFileName());
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "text/plain";
        }
        openFileIntent.setDataAndType(Uri.fromFile(new File(task.getDirectory(), task.getFileName())), mimeType);
        // Activity and broadcast PendingIntents are kept apart, so reusing the task id as request
        // code here does not clash with the button intents.
        return PendingIntent.getActivity(Activities.getAppContext(), task.getId(), openFileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static boolean isPaused(DownloadTask task) {
        // Waiting counts as paused, so a queued task shows the resume control and label.
        return task.isPaused() || task.isWaiting();
    }

    public static String formatSize(long size) {
        // Bytes divided by 1048576, with two decimals in the default locale; for example, 5242880
        // gives "5.00MB".
        return String.format("%.2fMB", Float.valueOf((((float) size) * 1.0f) / 1048576.0f));
    }

    /**
     * Nothing is shown until the first progress update.
     */
    @Override
    public void onTaskAdded(DownloadTask task) {
    }

    @Override
    public void updateProgress(DownloadTask task) {
        RemoteViews contentView = new RemoteViews(Activities.getAppContext().getPackageName(), R.layout.notification_download_progress);
        contentView.setImageViewResource(R.id.download_icon, isPaused(task) ? R.drawable.ic_download_pause : R.drawable.ic_download_play);
        CharSequence charSequence = isPaused(task) ? ResourceUtils.getFormattedString(R.string.pause, new Object[0]) : ResourceUtils.getFormattedString(R.string.downloading_ellipsis, new Object[0]);
        contentView.setTextViewText(R.id.download_status, charSequence);
        contentView.setTextViewText(R.id.download_name, task.getFileName());
        contentView.setTextViewText(R.id.download_percent, formatSize((long) task.getSoFarBytes()) + "/" + formatSize((long) task.getTotalBytes()));
        String pauseOrResume = isPaused(task) ? ResourceUtils.getFormattedString(R.string.go_on, new Object[0]) : ResourceUtils.getFormattedString(R.string.pause, new Object[0]);
        contentView.setTextViewText(R.id.download_control_text, pauseOrResume);
        contentView.setTextColor(R.id.download_control_text, isPaused(task) ? Activities.getAppContext().getResources().getColor(R.color.notification_download_resume_text_color) : Activities.getAppContext().getResources().getColor(R.color.notification_download_pause_text_color));
        contentView.setImageViewResource(R.id.download_control_background, isPaused(task) ? R.drawable.notification_download_pause_btn : R.drawable.notification_download_start_btn);
        // Percentage of the total, truncated: 256 of 1024 bytes gives 25.
        contentView.setProgressBar(R.id.download_progress, 100, (int) ((task.getSoFarBytes() * 100.0f) / ((float) task.getTotalBytes())), false);
        contentView.setOnClickPendingIntent(R.id.download_control, createPauseResumeIntent(task));
        contentView.setOnClickPendingIntent(R.id.download_cancel, createCancelIntent(task));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Activities.getAppContext());
        builder.setContent(contentView).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true).setSmallIcon(R.drawable.kwai_icon);
        // Removing first drops both a pending update and a delayed re-send from the throttle, so a
        // newer builder always replaces an older one.
        notificationHandler.removeMessages(task.getId());
        notificationHandler.obtainMessage(task.getId(), builder).sendToTarget();
    }

    @Override
    public void cancelNotification(int notificationId) {
        ((NotificationManager) Activities.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    @Override
    public void showCompleted(DownloadTask task) {
        RemoteViews contentView = new RemoteViews(Activities.getAppContext().getPackageName(), R.layout.notification_download_completed);
        contentView.setTextViewText(R.id.download_name, task.getFileName());
        // APK files report the bytes received, other files the total size.
        CharSequence charSequence = MediaTypeUtil.isApk(task.getFileName()) ? ResourceUtils.getFormattedString(R.string.download_apk_success_prompt, formatSize((long) task.getSoFarBytes())) : ResourceUtils.getFormattedString(R.string.download_file_success_prompt, formatSize((long) task.getTotalBytes()));
        contentView.setTextViewText(R.id.download_detail, charSequence);
        contentView.setOnClickPendingIntent(R.id.download_cancel, createCancelIntent(task));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Activities.getAppContext());
        // Not ongoing and auto-cancelled, so it can be swiped away, and a tap both closes it and
        // opens the file.
        builder.setContent(contentView).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true).setContentIntent(createOpenFileIntent(task)).setSmallIcon(R.drawable.kwai_icon);
        notificationHandler.removeMessages(task.getId());
        notificationHandler.obtainMessage(task.getId(), builder).sendToTarget();
    }

    // Posts notifications on the main thread, at most once every 110 ms per notification id
    private static class ThrottledNotificationHandler extends Handler {
        /**
         * Time each id was last shown, read and written only on the main looper.
         */
        private final SparseArray<Long> lastShownTimes = new SparseArray<>();

        ThrottledNotificationHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            Long lastShown = lastShownTimes.get(message.what);
            if (lastShown != null && System.currentTimeMillis() - lastShown < 110L) {
                // Too soon: a copy is re-sent for the rest of the 110 ms window; for example,
                // shown at 1000 and arriving at 1050, it retries after 60 ms. The copy is needed
                // because the Looper recycles the original message once this method returns.
                sendMessageDelayed(Message.obtain(message), lastShown + 110L - System.currentTimeMillis());
            } else {
                showNotification(message.what, (NotificationCompat.Builder) message.obj);
                lastShownTimes.put(message.what, System.currentTimeMillis());
            }
        }
    }
}
