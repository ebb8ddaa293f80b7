/*
 * Grid adapter for one user's photo thumbnails. Each cell loads its feed's thumbnail over a cover
 * color and logs a show event once the final image is set. On click it opens the detail screen
 * with every feed in the grid as its page list. The user who owns the grid is read from extra 10,
 * which StarPhotoListPresenter puts on the adapter when it binds.
 */
package com.dalrario.kwik.search.star.user.item;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.g.b.analytics.UstarLogger;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

public class StarPhotoAdapter extends BaseRecyclerAdapter<Feed> {

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_star_photo);
    }

    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int position) {
        return new StarPhotoPresenter();
    }

    public class StarPhotoPresenter extends BaseViewHolder<Feed> {

        private KwaiImageView photo;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            this.photo = (KwaiImageView) findView(R.id.star_photo);
        }

        @Override
        protected void onModelBound(final Feed model, RecyclerViewHolderBase.ItemBindParams bindParams) {
            super.onModelBound(model, bindParams);
            // Extra 10 holds the user whose photos this grid shows.
            final NewRecommendUser user = (NewRecommendUser) getExtra(10);
            // The cover color shows in the cell until the thumbnail is drawn.
            photo.setBackgroundColor(FeedUtils.getCoverColor(model));
            // The listener logs only after the final image is set, so a load that never reaches a
            // final image logs no show event.
            photo.loadImage(Uri.parse(FeedUtils.getThumbnailUrl(model)), 0, 0, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable info) {
                    super.onFinalImageSet(id, imageInfo, info);
                    // getCount() is read when the image arrives, not at bind time; the captured
                    // user names the grid's owner in the log.
                    UstarLogger.logShowUstarTab(user, getCount());
                }
            });
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens before the click is logged, and both receive the
                    // same getCount() value.
                    openDetail(getCount());
                    UstarLogger.logClickUstarTab(user, getCount());
                }
            });
        }

        /**
         * The page list is filled directly with this adapter's items in adapter order, so the
         * detail screen receives the photos of this grid instead of a fetched page.
         */
        void openDetail(int selectIndex) {
            BaseFeedPresenter<FeedResponse> pageList = new BaseFeedPresenter<FeedResponse>() {

                @Override
                protected Observable<FeedResponse> fetchPage() {
                    return null;
                }
            };
            for (Feed feed : getItems()) {
                pageList.addItem(feed);
            }
            // selectIndex is passed as the page count alongside the filled list. Example: a grid
            // of six feeds with selectIndex 2 hands over all six feeds with a page count of 2.
            DetailParams params = new DetailParams.Builder(1)
                    .setSinglePage(false)
                    .setPageList(pageList)
                    .setPageCount(selectIndex)
                    .build();
            // A null activity would throw here.
            getActivity().startActivity(ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params));
        }
    }
}
