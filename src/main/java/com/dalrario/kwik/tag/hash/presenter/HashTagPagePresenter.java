/*
 * Root presenter of the hash tag page. The constructor attaches one child presenter per header
 * view id. It registers on the default EventBus from view bind until onDestroy. Its own event work
 * is copying a non-empty author avatar from each TagUpdateEvent into the bound model's mTagAvatar.
 * SharePresenter and FollowPresenter read that field when sharing and when posting follow events.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;

import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tag page
 * includes：back、share、photo view、photo counts、tag name、tag description
 */
public class HashTagPagePresenter extends TagPresenter<HashTagIntentParams> {
    /**
     * Each child is keyed by the id of the view it drives.
     */
    public HashTagPagePresenter() {
        addChild(R.id.back_view, new BackButtonPresenter());
        addChild(R.id.tag_title_layout, new TitlePresenter());
        addChild(R.id.tag_desc_ll, new DescriptionPresenter());
        addChild(R.id.tag_cover, new CoverPresenter());
        addChild(R.id.share_view, new SharePresenter());
        addChild(R.id.shoot_container, new ShootPresenter());
        addChild(R.id.tag_participate_count, new ParticipateCountPresenter());
        addChild(R.id.tag_follow_ll, new FollowPresenter());
        addChild(R.id.tag_creator_container, new CreatorPresenter());
    }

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
    public void onEvent(TagUpdateEvent event) {
        if (event == null || event.tag == null) {
            return;
        }
        // An empty avatar keeps the previous mTagAvatar instead of clearing it.
        if (!TextUtils.isEmpty(event.tag.mTagAuthorAvatar)) {
            getModel().mTagAvatar = event.tag.mTagAuthorAvatar;
        }
    }
}
