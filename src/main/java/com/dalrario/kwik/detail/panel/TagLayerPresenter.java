/*
 * Shows the tag row only for feeds that have an MV or poster template but no music name, and hides
 * it otherwise; the check runs again on each model bind.
 */
package com.dalrario.kwik.detail.panel;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;

public class TagLayerPresenter extends DetailPresenter {

    private View tagLayer;

	@Override
	protected void onViewBound() {
		super.onViewBound();
        tagLayer = findView(R.id.ly_detail_tag);
	}

	@Override
	protected void onModelBound(DetailFeed data, DetailPageComponents context) {
		super.onModelBound(data, context);
        Feed feed = data.getFeed();
        // For example, a feed with a poster template and a non-empty music name keeps this row
        // hidden, because MusicLayerPresenter shows its music row for that feed instead.
        if ((FeedUtils.hasMvTemplate(feed) || FeedUtils.hasPosterTemplate(feed))
                && TextUtils.isEmpty(data.getMusicName())) {
            tagLayer.setVisibility(View.VISIBLE);
        } else {
            tagLayer.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
