/*
 * Shows the music row of a detail page only when the bound feed has a non-empty music name, and
 * turns a tap on the row into a launch of the music tag screen plus a statistics report.
 * onViewBound finds the row once, onModelBound styles and wires it and then sets its visibility,
 * and reportClick runs on each tap.
 */
package com.dalrario.kwik.detail.panel;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.util.view.ViewClickBinder;

public class MusicLayerPresenter extends DetailPresenter{
    private View musicLayer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        musicLayer = findView(R.id.ly_detail_music);
    }

    @Override
    protected void onModelBound(DetailFeed data, DetailPageComponents context) {
        super.onModelBound(data, context);
        // Background and click binding happen only when isModelBound() returns false, so a later
        // rebind only updates visibility and does not bind the click again.
        if (!isModelBound()) {
            musicLayer.setBackground(DesignDrawables.colorStates(R.color.color_ffffff_alpha_12, 56));
            ViewClickBinder.bindClick(musicLayer, this::onMusicClick);
        }
        // A null or empty name both hide the row, because TextUtils.isEmpty treats them alike.
        if (TextUtils.isEmpty(data.getMusicName())) {
            musicLayer.setVisibility(View.GONE);
        } else {
            musicLayer.setVisibility(View.VISIBLE);
        }
    }

    private void onMusicClick(Object o) {
    	reportClick();
    }

	/**
	 * Launches the music tag for the current model from the page's activity, then reports the show
	 * with the feed's hasUgcSound() flag.
	 */
	void reportClick() {
		TagMusicLauncher.launchMusicTag(getContext2().activity, getModel());
		FeedDownloadStats.reportMusicTagShow(getModel().hasUgcSound());
	}
}
