/*
 * Process-wide singleton that listens to PublishManager and turns task events into
 * PublishStatusDialog pop-ups on the current host activity. Every state change builds a feed off
 * the main thread and then shows a dialog with that feed and the task; the dialog itself picks the
 * success or failure layout from the task state. A removed task shows a dialog holding only the
 * task. register must run before any events arrive. unregister removes only the listener created
 * by the latest register.
 */
package com.dalrario.kwik.homepage.publish.status;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishFeeds;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

public final class PublishStatusManager {
    /**
     * Null until register runs, replaced on each register call.
     */
    private PublishManager.PublishTaskListener listener;

    public static PublishStatusManager getInstance() {
        return PublishStatusManager.instance;
    }

    private PublishStatusManager() {
    }

    /**
     * Each call creates and adds a new listener. Calling it twice leaves the first listener added
     * but unreferenced, so unregister can remove only the second.
     */
    public void register() {
        this.createListener();
        PublishManager.getInstance().addListener(this.listener);
    }

    /**
     * Must follow register; before that the field is still null.
     */
    public void unregister() {
        PublishManager.getInstance().removeListener(this.listener);
    }

    private void createListener() {
        this.listener = new PublishManager.PublishTaskListener() {
            @Override
            public void onStateChanged(PublishTask publishTask) {
                PublishStatusManager.this.prepareFeed(publishTask);
            }

            @Override
            public void onTaskRemoved(PublishTask task) {
                PublishStatusManager.this.showFailureDialog(task);
            }
        };
    }

    private void prepareFeed(final PublishTask task) {
        // Building runs on the IO scheduler and the result is delivered on the main scheduler,
        // since fragment transactions must happen on the main thread.
        Observable.fromCallable(() -> {
            return buildFeed(task);
        }).subscribeOn(KwaiSchedulers.ioScheduler).observeOn(KwaiSchedulers.mainScheduler).subscribe(feed -> {
            onFeedReady(task, feed);
        }, error -> {
            // A feed that cannot be built is dropped and no dialog appears.
        });
    }

    private static Feed buildFeed(PublishTask task) {
        return PublishFeeds.buildFeed(task);
    }

    private void onFeedReady(PublishTask task, Feed feed) {
        this.showSuccessDialog(feed, task);
    }

    private void showSuccessDialog(Feed feed, PublishTask task) {
        // Nothing is shown when no host activity is current or it is finishing, so events in those
        // windows produce no dialog.
        HostActivity hostActivity = Activities.getCurrentHostActivity();
        if(hostActivity != null && !hostActivity.isFinishing()) {
            PublishStatusDialog fragment = PublishStatusDialog.newInstance();
            fragment.setData(feed, task);
            // Both outcomes use the same tag, and nothing checks for a dialog already showing, so
            // events close together can stack dialogs.
            fragment.show(hostActivity.getSupportFragmentManager(), "PublishPhotoStatusFragment");
        }
    }

    private void showFailureDialog(PublishTask task) {
        HostActivity hostActivity = Activities.getCurrentHostActivity();
        if(hostActivity != null && !hostActivity.isFinishing()) {
            PublishStatusDialog fragment = PublishStatusDialog.newInstance();
            // No feed is set, so the share buttons in this dialog do nothing.
            fragment.setPublishTask(task);
            fragment.show(hostActivity.getSupportFragmentManager(), "PublishPhotoStatusFragment");
        }
    }

    static {
        // This static block runs before the field declaration below, but assigns the same field.
        // Because that declaration has no initializer of its own, the instance set here is kept.
        instance = new PublishStatusManager();
    }

    /**
     * Public and non-final, so any code can replace the singleton that getInstance returns.
     */
    public static PublishStatusManager instance;
}
