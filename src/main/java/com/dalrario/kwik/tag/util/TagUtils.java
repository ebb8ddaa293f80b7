/*
 * Builds publish-completion listeners that insert a newly published item near the top of a tag
 * fragment's list. A listener holds the fragment only through a weak reference and checks that it
 * is still added and accepts the task. It then converts the task to a Feed on a worker scheduler
 * and updates the refresh layout, adapter and page loader on the main scheduler. The public
 * factories differ only in the insert position and in whether acceptance is checked again and a
 * refresh event is posted.
 */
package com.dalrario.kwik.tag.util;

import android.annotation.SuppressLint;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishFeeds;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.TagBaseFragment;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;

public final class TagUtils {

    public static PublishManager.PublishTaskListener createPublishCallback(TagBaseFragment fragment) {
        return buildPublishCallback(fragment, 0, false);
    }

    /**
     * Inserts at position 1 instead of 0, leaving the first row in place.
     */
    public static PublishManager.PublishTaskListener createPagedPublishCallback(TagBaseFragment fragment) {
        return buildPublishCallback(fragment, 1, false);
    }

    public static PublishManager.PublishTaskListener createCheckedPublishCallback(TagBaseFragment fragment) {
        return buildPublishCallback(fragment, 0, true);
    }

    private static PublishManager.PublishTaskListener buildPublishCallback(TagBaseFragment fragment,
                                                                           int position,
                                                                           boolean checkAccepts) {
        // The weak reference lets the fragment be collected while a publish is still running. Each
        // callback step resolves it again and stops if it is gone.
        final WeakReference<TagBaseFragment> ref = new WeakReference<>(fragment);
        return new PublishManager.PublishTaskListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onTaskCompleted(PublishTask task) {
                final TagBaseFragment fragment = ref.get();
                if (fragment == null || !isTagFragmentValid(fragment)) {
                    return;
                }
                if (!fragment.accepts(task)) {
                    return;
                }

                // The feed is built on the worker scheduler and the result is applied on the main
                // scheduler. Any error goes to an empty consumer, so the insert is skipped with no
                // report.
                Observable.just(task)
                        .map(publish -> toFeed(publish))
                        .subscribeOn(KwaiSchedulers.WORKER)
                        .observeOn(KwaiSchedulers.MAIN)
                        .subscribe(feed -> {
                            handlePublishResult(ref, checkAccepts, task, position, feed);
                        }, Functions.emptyConsumer());
            }

            private Feed toFeed(PublishTask publish) {
                return PublishFeeds.buildFeed(publish);
            }

            private void handlePublishResult(WeakReference<TagBaseFragment> ref,
                                             boolean checkAccepts, PublishTask publish,
                                             final int position, Feed feed) {
                // The fragment is resolved and validated again because it may have been detached
                // or collected during the hop to the worker thread.
                final TagBaseFragment fragment = ref.get();
                if (fragment == null || !isTagFragmentValid(fragment)) {
                    return;
                }
                if (checkAccepts && !fragment.accepts(publish)) {
                    return;
                }
                FeedUtils.setPassBackIndex(feed, fragment.getTabType());
                if (fragment.getRefreshLayout().isRefreshing()) {
                    fragment.getRefreshLayout().setRefreshing(false);
                }
                if (fragment.getAdapter2().isEmpty()) {
                    fragment.getTipsHelper().hideEmpty();
                }

                // The adapter and the page loader receive the same item at the same position so
                // that their indices stay aligned.
                fragment.getAdapter2().insertItem(position, feed);
                fragment.getPageLoader().add(position, feed);
                // With checkAccepts, a TagRefreshEvent is posted for other listeners instead of
                // refreshing this adapter directly.
                if (checkAccepts) {
                    EventBus.getDefault().post(new TagRefreshEvent(true));
                } else {
                    fragment.getAdapter2().notifyDataSetChanged();
                }

            }
        };
    }

    static boolean isTagFragmentValid(TagBaseFragment fragment) {
        return fragment != null && !fragment.isDetached() && fragment.isAdded();
    }
}
