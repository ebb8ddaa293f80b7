/*
 * Binds one feed row on a guest profile and, on tap, opens the detail screen over the fragment's
 * whole page list. The constructor attaches child presenters to sub-views by id, and they bind the
 * same Feed as this row. Each model bind registers a click on the row view that leads to
 * openDetail. openDetail reads the page list from the hosting GuestPostsFragment and passes it on
 * with the item count and this row's photo id as the anchor. It then starts the detail activity
 * through HostActivity and logs the click with the photo and author ids.
 */
package com.dalrario.kwik.profile.guest.adapter.presenter;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.AnchorPosition;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.guest.GuestPostsFragment;
import com.dalrario.kwik.profile.header.PostCoverPresenter;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.profile.post.PostTypePresenter;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.click.ViewClickBinder;

import java.util.List;

public class FeedItemPresenter extends BaseViewHolder<Feed> {

    public FeedItemPresenter() {
        // Each child binds only the view with the given id inside this row: cover image, like
        // badge, post type and top-video star.
        addChild(R.id.iv_post_cover, new PostCoverPresenter());
        addChild(R.id.tv_post_badge, new LikeBadgePresenter());
        addChild(R.id.type_view, new PostTypePresenter());
        addChild(R.id.top_video_view, new SelectStarPresenter());
    }

    @Override
    protected void onModelBound(final Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        ViewClickBinder.bindClick(getView(), o -> onListUpdated(o));
    }

    private void onListUpdated(Object o) {
        openDetail();
    }

    void openDetail() {
        // The casts assume the row sits in a GuestPostsFragment inside a HostActivity. Any other
        // host throws ClassCastException here or at the activity cast below.
        GuestPostsFragment fragment = (GuestPostsFragment) getFragment();
        PageList pageList = fragment.getPageLoader();
        List<Feed> data = (List<Feed>) pageList.getItems();
        if (data != null) {
            // Each feed's user is converted with FollowStateHelper.toQUser. When the fragment has
            // a profile user, the result is given that user's name.
            for (Feed feed : data) {
                QUser qUser = FollowStateHelper.toQUser(feed.mUser);
                if (fragment.getUser() != null) {
                    qUser.setName(fragment.getUser().getName());
                }
            }

        }

        // Page count and anchor both take getDataCount(), so the detail screen gets the list size
        // together with this row's photo id.
        DetailParams params = new DetailParams.Builder(23)
                .setSinglePage(false)
                .setPageList(pageList)
                .setPageCount(getDataCount())
                .setAnchor(new AnchorPosition(FeedUtils.getPhotoId(getModel()), getDataCount())).build();

        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params);
        ((HostActivity) getActivity()).startActivityForCallback(intent, 1025,
                new ActivityResultCallback2() {
                    @Override
                    public void onResultOk(Intent data) {
                    }
                });
        ProfileLogger.logPhotoClickWithInfo(FeedUtils.getPhotoId(getModel()), FeedUtils.getAuthorId(getModel()));
    }
}
