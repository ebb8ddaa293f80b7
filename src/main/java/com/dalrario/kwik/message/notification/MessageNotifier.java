/*
 * Turns incoming IM message batches into system notifications while the app is in the background
 * and tracks what has been shown. For subBiz 1, only the first message of a batch is used; its
 * notification is built on the IO scheduler, which blocks on a user lookup and a bitmap load. The
 * result is shown only if isDuplicate has not seen it. The static notifiedIds map is the shared
 * record behind both the duplicate check and clearAll, which the module bridge also calls.
 */
package com.dalrario.kwik.message.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.MessageDetailActivity;
import com.dalrario.kwik.message.list.data.MessageUserStore;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.NotificationChannels;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageNotifier {
    /**
     * Maps a notification id (the message hashCode) to a "target:seq" key; entries stay until
     * clearAll.
     */
    private static Map<Integer, String> notifiedIds = new HashMap<>();

    public static void notifyMessages(int subBiz, List<BaseMessage> baseMessages) {
        // Other subBiz values are ignored; a batch also produces nothing when it is empty, the app
        // is in the foreground, or its first message was sent by the current user.
        if (subBiz == 1) {
            if (CollectionUtils.isEmpty(baseMessages)) {
                return;
            }
            if (Activities.isForeground()) {
                return;
            }
            if (TextUtils.equals(baseMessages.get(0).getSender(), Me.get().getId())) { // 发给自己的消息
                return;
            }
            final BaseMessage message = baseMessages.get(0);
            // Building runs off the caller's thread because buildNotification blocks on the user
            // lookup and the avatar download.
            Observable.fromCallable(() -> buildNotification(message))
                    .subscribeOn(AppSchedulers.ioScheduler)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object r) {
                            showNotification((androidx.core.app.NotificationCompat.Builder) r);
                        }

                        public void showNotification(androidx.core.app.NotificationCompat.Builder builder) {
                            // skip a message that was already notified
                            if (isDuplicate(message.hashCode(), message.getTarget() + ":" + message.getSeq())) return;
                            NotificationManager notificationManager =
                                    (NotificationManager) Activities.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // The message hashCode is both the notification id and the
                            // PendingIntent request code, which is what cancelNotification later
                            // uses to remove it.
                            NotificationChannels.notifyWithChannel(notificationManager, message.hashCode(), builder, "message");
                        }
                    });
        }
    }

    private static androidx.core.app.NotificationCompat.Builder buildNotification(BaseMessage message) {

        // click intent
        Intent action = MessageDetailActivity.createIntent(Activities.getAppContext(), message.getTarget());

        PendingIntent clickIntent =
                PendingIntent.getActivity(Activities.getAppContext(), message.hashCode(), action, PendingIntent.FLAG_UPDATE_CURRENT);

        // content
        User user = MessageUserStore.getInstance().getUser(message.getTarget()).blockingFirst();
        RemoteViews contentView = new RemoteViews(Activities.getAppContext().getPackageName(),
                R.layout.custom_small_picture_notification);
        contentView.setTextViewText(R.id.title, user.mName);
        // The text is always formatted with a count of 1, however many messages the batch held.
        contentView.setTextViewText(R.id.content,
                ResourceUtils.getFormattedString(R.string.message_received, 1));
        Bitmap bitmap = ImageConverter.loadBitmap(FeedUtils.getAvatarUrl(user));
        contentView.setImageViewBitmap(R.id.icon, bitmap);


        // real notification
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(Activities.getAppContext())
                .setContentIntent(clickIntent)
                .setAutoCancel(true)
                .setSmallIcon(com.dalrario.kwik.R.drawable.notification_icon_small)
                .setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX)
                .setCategory(androidx.core.app.NotificationCompat.CATEGORY_MESSAGE)
                .setContent(contentView)
                .setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An empty vibration pattern is set only on Lollipop and later.
            builder.setVibrate(new long[]{});
        }
        return builder;
    }

    /**
     * Check-and-mark in one step: it returns true if any recorded entry matches the id or the key;
     * otherwise it records the pair and returns false. For example, the first call with (5,
     * "42:7") returns false and a second call returns true.
     */
    public static boolean isDuplicate(int messageTag, String targetId) {
        for (Map.Entry<Integer, String> entry : notifiedIds.entrySet()) {
            if (entry.getKey() == messageTag || TextUtils.equals(targetId, entry.getValue())) {
                return true;
            }
        }
        notifiedIds.put(messageTag, targetId);
        return false;
    }

    public static void clearAll() {
        // Keys are unboxed to int for cancellation; every recorded notification is cancelled
        // before the map is emptied, so the same messages can be notified again afterwards.
        for (Map.Entry<Integer, String> item : notifiedIds.entrySet()) {
            if (item.getKey() != null) {
                cancelNotification(item.getKey());
            }
        }
        notifiedIds.clear();
    }

    private static void cancelNotification(int id) {
        // Cancels by id alone, matching the hashCode id used when the notification was posted.
        NotificationManager notificationManager = (NotificationManager) Activities.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
