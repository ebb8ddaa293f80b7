/*
 * Binds one row of the followed-tags list. The row is split across child presenters for the
 * avatar, name, description and follow button, and tapping the row opens the tag's page.
 */
package com.dalrario.kwik.follow.tag.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.log.TagStatLogger;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.model.Tag;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;

public class TagItemPresenter extends BaseViewHolder<TagFollowItem> {

    /**
     * Each child presenter is keyed to a view id inside the row layout.
     */
    public TagItemPresenter() {
        addChild(R.id.iv_avatar, new TagAvatarPresenter());
        addChild(R.id.tv_name, new TagNamePresenter());
        addChild(R.id.tv_desc, new TagDescPresenter());
        addChild(R.id.layout_follow, new TagFollowButtonPresenter());
    }

    @Override
    protected void onModelBound(TagFollowItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        // White background with a zero corner radius, built through the same colorStates helper
        // the follow button uses.
        Drawable bgDrawable = DesignDrawables.colorStates(R.color.color_ffffff, 0);
        getView().setBackground(bgDrawable);
        getView().setOnClickListener(v -> onItemClick(model, v));
    }

    private void onItemClick(TagFollowItem data, View view) {
        openTagPage(data);
    }

    void openTagPage(TagFollowItem data) {
        Tag tag = data.tag;
        HashTagIntentParams hashTagParams = new HashTagIntentParams();
        hashTagParams.mTagId = tag.mId;
        hashTagParams.mTagName = tag.mName;
        // A tag without stats is passed with a count of 0.
        hashTagParams.mTagCount = tag.mStats == null ? 0 : tag.mStats.mPhotoCount;
        Intent intent = ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(hashTagParams);
        getAndroidContext().startActivity(intent);
        // Logged after the activity is started; the reported position is getDataCount() plus one.
        TagStatLogger.logTagClick(getDataCount() + 1, tag);
    }
}
