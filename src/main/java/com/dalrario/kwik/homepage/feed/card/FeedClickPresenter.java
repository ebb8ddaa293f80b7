/*
 * Makes the whole item clickable. A click marks that the user has seen a photo. If the network is
 * up, it then logs a tag-feed click with the fragment's "tag_id" argument and routes the photo's
 * action.
 */
package com.dalrario.kwik.homepage.feed.card;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.view.ViewClickBinder;

public class FeedClickPresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        super.onModelBound(feed, params);
        // The handler reads getModel() when the click happens, so it acts on the feed bound at
        // that moment, even though the click is rebound on every bind.
        ViewClickBinder.bindClick(getView(), result -> onLoginChecked(result));
    }

    private void onLoginChecked(Object result) {
        if (!CachedLoginInfo.isHasSeenPhoto()) {
            CachedLoginInfo.setHasSeenPhoto(true);
        }

        openAction(getModel());
    }

    void openAction(Feed feed) {
        // An offline click only shows an error toast, and nothing is logged or opened.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }

        EventLogger.logTagFeedClick(getFragment().getArguments().getInt("tag_id"), feed);
        // A photo without an action is still logged as clicked but opens nothing.
        if (feed.mPhoto.mAction != null) {
            ActionRouter.handleAction(feed.mPhoto.mAction);
        }
    }
}
