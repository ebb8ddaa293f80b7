/*
 * Removes feeds from the detail list fragment in response to two EventBus events, delivered on the
 * main thread between view binding and destroy. Both handlers do nothing when no context is bound
 * or when the PhotoDetailActivity reports it is paused. A MessageHolder removes the photo id in
 * its value, but only when startIndex is 8, 16 or 2147483642. A FeedUpdateEvent removes its feed's
 * photo only when its index is 6.
 */
package com.dalrario.kwik.detail.presenter;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.remove.FeedRemover;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.holder.MessageHolder;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailEventPresenter extends Presenter<DetailFeed, DetailHolder> {
    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageHolder event) {
        if (getContext2() == null) {
            return;
        }
        if (((PhotoDetailActivity) getAndroidContext()).isPaused()) {
            return;
        }

        // For example, startIndex 16 goes on to removal, while 9 returns without removing
        // anything.
        int index = getContext2().detail.startIndex;
        if (index != 8 &&
                index != 16 &&
                index != 2147483642) {
            return;
        }

        String privatePhotoId = event.value;
        // The removal targets the fragment from the bound holder, so it acts on this detail page's
        // list.
        FeedRemover.removeFeed(privatePhotoId, getContext2().fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent event) {
        if (getContext2() == null) {
            return;
        }
        if (((PhotoDetailActivity) getAndroidContext()).isPaused()) {
            return;
        }
        if (event.index == 6) {
            FeedRemover.removeFeed(event.feed.mPhoto.mId, getContext2().fragment);
        }
    }

}
