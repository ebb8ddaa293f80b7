/*
 * Shows the tag cover image and logs taps on it. When the view binds, the presenter registers on
 * the default EventBus until onDestroy, then finds the image and gives it a placeholder. Each
 * TagUpdateEvent on the main thread sets the image from the tag author's avatar URL, or resets it
 * to the placeholder drawable when that URL is empty.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.HashTagLogger;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tag cover
 */
public class CoverPresenter extends TagPresenter<HashTagIntentParams> {
    /**
     * Found in initCover; onEvent assumes it is already set.
     */
    private KwaiImageView kIvTagCover;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
        initCover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        // Events without a tag leave the current image untouched.
        if (event == null || event.tag == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.tag.mTagAuthorAvatar)) {
            kIvTagCover.setImageUrl(event.tag.mTagAuthorAvatar);
        } else {
            // An empty avatar goes back to the placeholder, so an image from an earlier event does
            // not stay.
            kIvTagCover.setImageResource(R.drawable.img_placeholder_tag);
        }
    }

    private void initCover() {
        kIvTagCover = findView(R.id.tag_cover);
        kIvTagCover.setPlaceHolderImage(R.drawable.img_placeholder_tag);
        kIvTagCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only logs, using the id and name from the bound model at tap time.
                HashTagLogger.logProfileShow(getModel().mTagId, getModel().mTagName);
            }
        });
    }
}
