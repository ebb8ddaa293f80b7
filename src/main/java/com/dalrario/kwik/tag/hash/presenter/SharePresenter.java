/*
 * Shows the share button on model bind. A tap logs the click and opens the share options for this
 * tag, built from the bound model's name, id and avatar. The model is read at tap time, so field
 * changes made after bind, such as the avatar, are included.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.HashTagLogger;

public class SharePresenter extends TagPresenter<HashTagIntentParams> {
    private ImageButton kIvShare;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.kIvShare = findView(R.id.share_view);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        kIvShare.setVisibility(View.VISIBLE);
        // The share icon uses the color_000000_alpha_54 tint.
        kIvShare.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_share, R.color.color_000000_alpha_54, 0, false));
        kIvShare.setOnClickListener(v -> onShareClick(v));
    }

    private void onShareClick(View v) {
        share();
    }

    private void share() {
        HashTagLogger.logShareClick();
        // getActivity() must be a HostActivity for the cast.
        ShareLauncher.shareOption((HostActivity) getActivity(), new ShareTextTriple(getModel().mTagName, getModel().mTagId, getModel().mTagAvatar));
    }
}
