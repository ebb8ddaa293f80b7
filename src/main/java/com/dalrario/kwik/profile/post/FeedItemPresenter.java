/*
 * Binds one post cell in a profile post grid and opens the post detail on tap. The constructor
 * attaches three child presenters, for the cover, the play count badge and the type mark, each to
 * its own view id. A tap with a network connection opens the detail screen with the fragment's
 * page list, so it can page through the posts from the tapped position. Without a network it shows
 * an error toast.
 */
package com.dalrario.kwik.profile.post;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.header.PostCoverPresenter;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.view.ViewClickBinder;

public class FeedItemPresenter extends BaseViewHolder<Feed> {
    public FeedItemPresenter() {
        // Each child is bound to the view with the given id inside this cell.
        addChild(R.id.iv_post_cover, new PostCoverPresenter());
        addChild(R.id.tv_post_badge, new PostPlayCountPresenter());
        addChild(R.id.type_view, new PostTypePresenter());
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        ViewClickBinder.bindClick(getView(), o -> onPostTap(o));
    }

    private void onPostTap(Object o) {
        openPostDetail();
    }

    void openPostDetail() {
        // Without a connection the detail screen is never opened, and the toast below is shown
        // instead.
        if (NetworkUtil.isNetworkConnected()) {
            BaseRecyclerFragment fragment = (BaseRecyclerFragment) getFragment();
            // The same header adjustment as in PostCoverPresenter, so the position counts posts
            // only.
            int position = hasHeaderItem() ? getCount() - 1 : getCount();
            // Passing the fragment's page loader lets the detail screen keep paging through the
            // same list.
            DetailParams params = new DetailParams.Builder(position).setSinglePage(false).setPageList(fragment.getPageLoader()).setPosition(position).build();
            HostActivity activity = (HostActivity) getActivity();
            DetailModuleBridge detailModule = ModuleLoader.getModule(DetailModuleBridge.class);
            Intent intent = detailModule.buildDetailIntent(params);
            // The result is delivered under request code 1025; the OK callback does nothing with
            // the returned data.
            activity.startActivityForCallback(intent, 1025, new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent data) {
                }
            });
            ProfileLogger.logPhotoClick();
            return;
        }
        ToastUtil.error(R.string.network_unavailable, new Object[0]);
    }

    // A view type of 1 at position 0 marks a header row in front of the posts.
    private boolean hasHeaderItem() {
        return ((BaseRecyclerFragment) getFragment()).getAdapter2().getItemViewType(0) == 1;
    }
}
