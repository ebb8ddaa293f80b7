/*
 * Shows the feed's music title next to a music icon and opens the music tag page when tapped. The
 * icon is set only while isModelBound() is false, while visibility, text and the click listener
 * are set on every bind.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.util.DensityUtils;

public class FeedMusicNamePresenter extends BaseViewHolder<Feed> {
    private TextView musicNameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        musicNameView = (TextView) findView(R.id.music_name);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams stackInfo) {
        super.onModelBound(model, stackInfo);
        if (!isModelBound()) {
            Drawable d = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_music, R.color.color_ff6000, 0, false);
            d.setBounds(0, 0, iconSize, iconSize);
            musicNameView.setCompoundDrawablesRelative(d, null, null, null);
        }

        // Hidden when there is no title, or when the feed has an MV or poster template and allows
        // re-edit while AppConfig.isUVideo is false. For example, a titled feed with an MV
        // template and mAllowReedit true is hidden unless isUVideo is true, and the same feed with
        // mAllowReedit false shows its title.
        if(!hasMusicName(model) || ((FeedUtils.hasMvTemplate(model) || FeedUtils.hasPosterTemplate(model))&& model.mPhoto.mAllowReedit && !AppConfig.isUVideo)) {
            musicNameView.setVisibility(View.GONE);
        } else {
            musicNameView.setVisibility(View.VISIBLE);
            musicNameView.setText(FeedUtils.getMusicTitle(model));
        }

        // The lambda captures this bind's model, so the listener is replaced on each bind to keep
        // taps pointing at the current feed.
        musicNameView.setOnClickListener(v -> onMusicClick(model, v));
    }

    private void onMusicClick(Feed feed, View v) {
        // Wraps the feed in a DetailFeed for the launcher; the activity must be a HostActivity.
        TagMusicLauncher.launchMusicTag((HostActivity) getActivity(), new com.dalrario.kwik.detail.DetailFeed(feed));
    }

    private boolean hasMusicName(Feed feed) {
       return !TextUtils.isEmpty(FeedUtils.getMusicTitle(feed));
    }

    /**
     * 16 dp in pixels sets the icon bounds, which setCompoundDrawablesRelative needs before it can
     * draw the drawable.
     */
    private static final int iconSize = DensityUtils.dpToPx(16.0F);
}
