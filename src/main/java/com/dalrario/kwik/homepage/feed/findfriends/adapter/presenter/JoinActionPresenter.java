/*
 * Handles the join button on a message-group card. Each bind registers a click handler through
 * ViewClickBinder. A click first checks connectivity, then logs the operation click with the host
 * fragment's "tag_id" argument. Finally it routes the feed photo's action, if there is one,
 * through ActionRouter.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.click.ViewClickBinder;

/**
 * 立即加入按钮点击事件
 */
public class JoinActionPresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        ViewClickBinder.bindClick(getView(), this::onItemClick);
    }

    private void onItemClick(Object object) {
        // Uses getModel() at click time, so the click acts on whichever feed is bound when it
        // happens.
        handleClick(getModel());
    }

    /**
     * 立即加入按钮的跳转动作
     */
    void handleClick(Feed feed) {
        // When offline, the click only shows a toast; nothing is logged or routed.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }
        // The host fragment must have arguments. Bundle.getInt returns 0 when "tag_id" is absent.
        EventLogger.logOperationClick(getFragment().getArguments().getInt("tag_id"), feed);
        // With no action, the click is still logged but nothing else happens.
        if (feed.mPhoto.mAction != null) {
            ActionRouter.handleAction(feed.mPhoto.mAction);
        }
    }
}
