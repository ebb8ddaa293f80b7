/*
 * Shows the author's name under a full-width "＠" prefix, with a text shadow. A tap reports a
 * name-click stat and asks the activity's detail fragment to open the profile. The view is found
 * in onViewBound, so that must run before any model bind.
 */
package com.dalrario.kwik.detail.presenter2;

import android.widget.TextView;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.util.view.ViewClickBinder;

public class UserNamePresenter extends DetailPresenter {
    private TextView usernameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        usernameView = findView(R.id.tv_detail_username);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents detailPageComponents) {
        super.onModelBound(model, detailPageComponents);
        // Style and click binding are applied only on the first bind
        if (!isModelBound()) {
            ShadowStyles.applyShadow(usernameView);
            ViewClickBinder.bindClick(usernameView, this::onUsernameTap);
        }

        // Set on every bind. The layout request lets the view re-measure for the new name's width.
        usernameView.setText("＠" + getModel().getUserName());
        usernameView.requestLayout();
    }

    private void onUsernameTap(Object o) {
        openUserProfile();
    }

    /**
     * The stat is reported before the profile opens, and the opening itself is handled by the
     * detail fragment.
     */
    void openUserProfile() {
        FeedDownloadStats.reportNameClick(getModel());
        getContext2().activity.getDetailFragment().openProfile();
    }
}
