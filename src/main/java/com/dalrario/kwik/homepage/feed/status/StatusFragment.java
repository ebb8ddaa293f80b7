/*
 * Gives a single-feed fragment the same status header as the grid feed, without any span handling.
 * setupRecyclerView builds the shared model, pickAndPlayVisibleFeed inflates the header and adds
 * it to the wrapper adapter when tag_id equals the cached status tag id, and isAutoPlayEnabled
 * destroys the header presenter when the view is destroyed.
 */
package com.dalrario.kwik.homepage.feed.status;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.player.SingleFeedFragment;
import com.dalrario.kwik.homepage.feed.status.view.StatusHeaderModel;
import com.dalrario.kwik.homepage.feed.status.view.StatusHeaderPresenter;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ViewUtils;

import java.util.Map;

public class StatusFragment extends SingleFeedFragment {
    private View headerView;
    private StatusHeaderPresenter headerPresenter;
    private StatusHeaderModel headerModel;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.setupRecyclerView();
    }

    @Override
    public void restoreState(Map<String, Object> params) {
        super.restoreState(params);
        // A restore that brings back items adds the header; an empty restore waits for a finished
        // load with curr true.
        if (!CollectionUtils.isEmpty(this.getPageLoader().getItems())) {
            this.pickAndPlayVisibleFeed();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter so a later pickAndPlayVisibleFeed call can add a header to the
        // recreated view.
        this.isAutoPlayEnabled();
    }

    @Override
    public void onFinishLoading(boolean curr, boolean dest) {
        if (curr) {
            this.pickAndPlayVisibleFeed();
        }

        super.onFinishLoading(curr, dest);
    }

    public void setupRecyclerView() {
        this.headerModel = new StatusHeaderModel();
        this.headerModel.fragment = this;
    }

    public void pickAndPlayVisibleFeed() {
        // The null presenter check stops a second header from being added while one is live.
        if (this.isLanguagePanelShown() && this.headerPresenter == null) {
            this.headerView = ViewUtils.inflateView(this.getContext(), R.layout.layout_hot_status_header_new);
            this.headerPresenter = new StatusHeaderPresenter();
            this.headerPresenter.bind(this.headerView);
            this.headerPresenter.setModel(null, this.headerModel);
            this.getWrapperAdapter().addHeader(this.headerView);
        }

    }

    public void isAutoPlayEnabled() {
        // Only the presenter field is cleared here; headerView stays set.
        if (this.headerPresenter != null) {
            this.headerPresenter.destroy();
            this.headerPresenter = null;
        }

    }

    public boolean isLanguagePanelShown() {
        // Same tag_id comparison as the grid feed, so arguments must be non-null.
        return CachedLoginInfo.getStatusTagId() == this.getArguments().getInt("tag_id");
    }
}
