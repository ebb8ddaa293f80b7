/*
 * Receives three broadcast actions and sends push messages through a chain of checks before
 * posting a notification, launching the message's target directly, or showing an in-app slide
 * dialog. Most outcomes are reported back to the push service with a status string. State is kept
 * in static fields shared by all instances: a queue of at most three pending messages mirrored to
 * PushPreferences, one held welcome message, and the path of that message's prefetched image. New
 * messages enter through processPush, and the unlock and welcome actions later drain the queue or
 * the held message by calling processPush again.
 */
package com.dalrario.kwik.push.core.process;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.config.switches.KSwitchConfigs;
import com.dalrario.kwik.design.DesignResources;
import com.dalrario.kwik.design.dialog.SlideDialog;
import com.dalrario.kwik.download.SimpleDownloadListener;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.popup.PopupManager;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.network.api.PushApiProvider;
import com.dalrario.kwik.push.core.process.checker.DuplicateChecker;
import com.dalrario.kwik.push.core.process.checker.FrequencyChecker;
import com.dalrario.kwik.push.core.process.checker.LockChecker;
import com.dalrario.kwik.push.core.process.checker.PushChecker;
import com.dalrario.kwik.push.core.process.checker.ShowChecker;
import com.dalrario.kwik.push.core.process.notification.NotificationPresenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.preference.store.AppPreferences;
import com.preference.store.PushPreferences;

import io.reactivex.internal.functions.Functions;
import me.leolin.shortcutbadger.ShortcutBadger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PushProcessorReceiver extends BroadcastReceiver {
    private static final PushChecker duplicateChecker = new DuplicateChecker();
    private static final PushChecker lockChecker = new LockChecker();
    private static final PushChecker showChecker = new ShowChecker();
    private static final PushChecker frequencyChecker = new FrequencyChecker();
    /**
     * Loaded lazily from PushPreferences; access it only through getPendingMessages, which always
     * returns a non-null list.
     */
    private static List<PushMessageData> pendingMessages;

    /**
     * Holds at most one message that the show checker set aside until the welcome action arrives;
     * welcomeImagePath is set once that message's image finishes downloading.
     */
    private static PushMessageData welcomePushData;
    static String welcomeImagePath;

    private static List<PushMessageData> getPendingMessages() {
        // Preferences are read only while the cached list is null; after that the in-memory list
        // is used, and callers write each change back.
        if (pendingMessages == null) {
            pendingMessages = PushPreferences.getPendingMessages();
        }
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        return pendingMessages;
    }

    @SuppressLint("CheckResult")
    private static void reportPushStatus(PushMessageData data, String status) {
        String serverKey = !TextUtils.isEmpty(data.serverKey)
                ? data.serverKey
                : null;
        // The report is fire-and-forget: both success and error go to empty consumers, so a failed
        // report is dropped and never retried.
        PushApiProvider.service.reportPushStatus(data.provider, data.messageId, serverKey, status, "")
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    // pushStyle 0 posts a notification, any other value shows an in-app dialog
    private static void processPush(PushMessageData data, int pushStyle) {
        // The badge is applied only when the app is in the background and the message has a
        // non-zero count, and it is then reset to 0, so the same object does not reapply it if it
        // is queued and processed again.
        if (!Activities.isForeground() && data.badge != 0) {
            AppPreferences.setBadgeCount(data.badge);
            ShortcutBadger.applyCount(Activities.getAppContext(), data.badge);
            data.badge = 0;
        }

        // Checks run in the order show, lock, frequency, duplicate, and the first one that
        // intercepts decides the outcome; a message that passes all four goes on to be shown.
        if (showChecker.intercept(data)) {
            reportPushStatus(data, "wait_show");
            if (data == null) {
                return;
            }
            if (!isPushAllowed()) {
                reportPushStatus(data, "discard");
                return;
            }
            if (welcomePushData != null) {
                reportPushStatus(welcomePushData, "discard");
                return;
            }

            // The held message waits for the welcome action in onReceive, which either shows it or
            // discards it.
            welcomePushData = data;

            // Prefetches the image for the dialog; if the download has not finished by the time
            // the dialog is shown, the default icon is used instead.
            if (welcomePushData != null && !TextUtils.isEmpty(welcomePushData.image)) {
                DownloadTask.Request request = new DownloadTask.Request(welcomePushData.image);
                DownloadManager.Holder.INSTANCE.download(request, new SimpleDownloadListener() {
                    @Override
                    public void onCompleted(DownloadTask downloadRequest) {
                        super.onCompleted(downloadRequest);
                        welcomeImagePath = downloadRequest.getFilePath();
                    }
                });
            }
            return;
        } else if (lockChecker.intercept(data)) {
            reportPushStatus(data, "wait_unlock");
            enqueuePendingPush(data);
            return;
        } else if (frequencyChecker.intercept(data)) {
            // Under frequency control the message is normally dropped, but when the remote
            // config's showType is 1 it is marked showType 1 and queued for the unlock action
            // instead.
            if (KSwitchConfigs.PUSH_SHOW_TYPE_CONFIG.getValue().showType == 1) {
                data.showType = 1;
                enqueuePendingPush(data);
                return;
            }
            reportPushStatus(data, "freqcontrol");
            return;
        } else if (duplicateChecker.intercept(data)) {
            reportPushStatus(data, "duplicated");
            return;
        }

        // A null intent means buildIntent found nothing to open; this is reported as sneaked and
        // nothing is shown.
        Intent intent = buildIntent(Activities.getAppContext(), data);
        if (intent == null) {
            reportPushStatus(data, "sneaked");
            return;
        }
        if (pushStyle == 0) {
            if (!data.clickPayload) {
                NotificationPresenter paserImpl = new NotificationPresenter();
                paserImpl.show(Activities.getAppContext(), data, intent);
            } else {
                launchIntent(intent);
            }
        } else {
            HostActivity activity = Activities.getCurrentActivity();
            // Without a current activity the dialog has nothing to attach to, so the method
            // returns without reporting notified.
            if (activity == null) {
                return;
            }

            Drawable icon;
            if (TextUtils.isEmpty(welcomeImagePath) || !new File(welcomeImagePath).exists()) {
                icon = ResourceUtils.getDrawable(R.drawable.push_default_welcome_icon);
            } else {
                icon = new BitmapDrawable(Activities.getAppContext().getResources(), BitmapFactory.decodeFile(welcomeImagePath));
            }

            SlideDialog.Builder builder = new SlideDialog.Builder();
            builder.themeResId = R.style.Theme_Slide;
            builder.message = data.body;
            builder.icon = icon;
            builder = builder.setNegativeButton(DesignResources.getContext().getText(R.string.cancel),
                    (SlideDialog.OnClickListener) PushProcessorReceiver::ignoreDialogResult);
            builder = builder.setPositiveButton(DesignResources.getContext().getText(R.string.ok),
                    (SlideDialog.OnClickListener) t -> startIntentFromDialog(intent, t));
            PopupManager.show(activity, builder.build(), null);
        }

        reportPushStatus(data, "notified");
    }

    private static Intent buildIntent(Context context, PushMessageData data) {
        String uriScheme = data.uri;
        String provider = data.provider;
        Intent intent = null;
        // An intent is built only for click-payload messages or for messages with both body and
        // title, and null is returned otherwise. The URI is first resolved through the transfer
        // module, and if that gives nothing the home intent is used with the URI attached as its
        // data.
        if (data.clickPayload || (data.body != null && data.title != null)) {
            if (!TextUtils.isEmpty(uriScheme)) {
                intent = ModuleLoader.getModule(TransferModuleBridge.class)
                        .createIntentViaUri(context, Uri.parse(uriScheme), true);
            }

            if (intent == null) {
                intent = ModuleLoader.getModule(HomePageModuleBridge.class).buildHomeIntent(context);

                if (data.uri != null) {
                    intent.setData(Uri.parse(data.uri));
                }
            }
            intent.putExtra("provider", provider);
            intent.putExtra("server_key", data.serverKey);
            intent.putExtra("message_id", data.messageId);
        }

        return intent;
    }

    private static void ignoreDialogResult(SlideDialog t) {

    }

    private static void startIntentFromDialog(Intent intent, SlideDialog t) {
        launchIntent(intent);
    }

    private static void launchIntent(Intent intent) {
        HostActivity activity = Activities.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from the application context rather than from an activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activities.getAppContext().startActivity(intent);
        }
    }

    private static void enqueuePendingPush(PushMessageData data) {
        if (data == null) {
            return;
        }

        // contains relies on PushMessageData.equals, so a message whose id is already queued is
        // discarded rather than queued twice.
        if (duplicateChecker.wouldIntercept(data) || getPendingMessages().contains(data)) {
            reportPushStatus(data, "discard");
            return;
        }
        getPendingMessages().add(data);
        // keep at most three pending messages, dropping the oldest
        if (getPendingMessages().size() > 3) {
            // With three messages already queued, adding a fourth makes the size 4, so the entry
            // at index 0 is removed and reported as discarded, leaving the three newest.
            PushMessageData head = getPendingMessages().remove(0);
            reportPushStatus(head, "discard");
        }

        // The whole list is saved after every change so that getPendingMessages can reload it from
        // preferences.
        PushPreferences.setPendingMessages(getPendingMessages());
    }

    private static boolean isPushAllowed() {
        // Push is allowed only when none of the four user and app switches disables, mutes, pauses
        // or blocks it.
        return !Me.get().isPushDisabled()
                && !AppPreferences.isPushMuted()
                && !AppPreferences.isPushPaused()
                && !PushPreferences.isPushBlocked();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals("kwik.intent.action.PUSH_PROCESS", intent.getAction())) {
            PushMessageData data = intent.getParcelableExtra("kwik.intent.extra.PUSH_MESSAGE");
            if (data == null) {
                return;
            }

            processPush(data, 0);
        } else if (TextUtils.equals("kwik.intent.action.UNLOCK_PUSH_PROCESS", intent.getAction())) {
            if (getPendingMessages().isEmpty()) {
                return;
            }
            // Only the head of the queue is considered; if frequency control would still block it,
            // the queue is left untouched and nothing is shown.
            if (frequencyChecker.wouldIntercept(getPendingMessages().get(0))) {
                return;
            }

            PushMessageData task = getPendingMessages().remove(0);
            // The head is removed and the queue is saved before processing, so a message that is
            // intercepted again goes back through enqueuePendingPush as a new entry.
            PushPreferences.setPendingMessages(getPendingMessages());

            // Resetting showType to 0 undoes the value 1 set when the message was queued under
            // frequency control.
            task.showType = 0;
            processPush(task, 0);
        } else if (TextUtils.equals("kwik.intent.action.WELCOME_PUSH_PROCESS", intent.getAction())) {
            if (welcomePushData == null) {
                return;
            }

            if (!isPushAllowed()) {
                reportPushStatus(welcomePushData, "discard");
            } else {
                // The extra chooses the style: 0 posts through processPush style 0, 1 shows the
                // dialog, and any other value discards the held message.
                int showType = intent.getIntExtra("kwik.intent.extra.PUSH_VIEW_TYPE", 0);
                welcomePushData.showType = 0;
                if (showType == 0) {
                    processPush(welcomePushData, 0);
                } else if (showType == 1) {
                    processPush(welcomePushData, 1);
                } else {
                    reportPushStatus(welcomePushData, "discard");
                }
            }

            // Whatever the outcome, the held message is cleared in memory and in preferences, so
            // each welcome message is handled at most once.
            welcomePushData = null;
            PushPreferences.clearWelcomePush();
        }
    }
}
