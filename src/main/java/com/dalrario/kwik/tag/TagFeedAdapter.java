/*
 * Binds Feed items into grid cards for the tag tabs. Each card's holder is built from four child
 * holders. One opens the detail page on a throttled tap, one loads the cover and logs its display,
 * one sets the cover's height to a third of the screen width, and one adds an exposure event to
 * the hosting fragment's buffer. The tag id and creator flag are copied into holders when they are
 * created. A list stored as extra 1 is shared by all covers for cover-show logging.
 */
package com.dalrario.kwik.tag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.CoverShowLogger;
import com.dalrario.kwik.log.UniqueLogBuffer;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.tag.util.TagClickLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TagFeedAdapter extends BaseRecyclerAdapter<Feed> {

    private final PrePhotoInfo prePhoto;
    private String tagId;
    private boolean withCreator;

    public TagFeedAdapter(PrePhotoInfo prePhoto) {
        // Extra 1 holds the list that TagCoverHolder reads back with getExtra(1) and passes to
        // CoverShowLogger.
        putExtra(1, new ArrayList<>());
        this.prePhoto = prePhoto;
    }

    @Override protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_tag_grid);
    }

    /**
     * This must be set before holders are created, since each TagCoverHolder keeps the value it
     * received at construction.
     */
    public TagFeedAdapter setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public TagFeedAdapter setWithCreator(boolean withCreator) {
        this.withCreator = withCreator;
        return this;
    }

    /**
     * One composite holder is built per card; the new TagItemClickHolder and TagCoverHolder take
     * the prePhoto, tagId and withCreator values current at this call.
     */
    @Override protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        BaseViewHolder<Feed> holder = new BaseViewHolder<Feed>();
        holder
                .addChild(0, new TagItemClickHolder(this.prePhoto, this.withCreator))
                .addChild(0, new TagCoverHolder(tagId, withCreator))
                .addChild(0, new TagGridItemHolder())
                .addChild(0, new TagExposureHolder());
        return holder;
    }

    static class TagExposureHolder extends BaseViewHolder<Feed> {
        @Override protected void onModelBound(Feed t, RecyclerViewHolderBase.ItemBindParams bindParams) {
            super.onModelBound(t, bindParams);
            // The hosting fragment must implement UniqueLogBufferFactory, as TagBaseFragment does,
            // or this cast throws ClassCastException.
            @SuppressWarnings("unchecked")
            UniqueLogBuffer.UniqueLogBufferFactory<TagFeedEvent> factory
                    = (UniqueLogBuffer.UniqueLogBufferFactory<TagFeedEvent>) getFragment();
            // Feeds without a user are not logged; the event records getCount() as the position.
            if (factory.create() != null
                    && t != null
                    && t.mUser != null) {
                TagFeedEvent event = new TagFeedEvent(t, getCount());
                factory.create().add(event);
            }
        }
    }

    static class TagCoverHolder extends BaseViewHolder<Feed> {

        private KwaiImageView coverView;
        private View creatorText;
        private String tagId;
        private boolean withCreator;


        TagCoverHolder(String tagId, boolean withCreator){
            this.tagId = tagId;
            this.withCreator = withCreator;
        }

        @Override
        protected void onViewBound() {
            super.onViewBound();
            coverView = (KwaiImageView) getView().findViewById(R.id.player);
            creatorText = getView().findViewById(R.id.creator_txt);
        }

        @Override
        protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams bindParams) {
            super.onModelBound(feed, bindParams);
            // A null feed returns before any view is touched.
            if (null == feed ){
                return;
            }
            bindCover();
            creatorText.setBackground(DesignDrawables.colorStates(R.color.color_ffffff_alpha_72, ResourceUtils.getPixelSize(
                    R.dimen.kwai_dimen_4dp)));
            // The label shows only on the first card (getCount() of 0) of a creator-mode list,
            // where the photo id equals tagId and FeedUtils.hasUgcSound is true. Every other bind
            // sets it GONE, so a recycled card never keeps a stale label.
            if (withCreator && 0 == getCount() && TextUtils.equals(feed.mPhoto.mId, tagId)){
                if (FeedUtils.hasUgcSound(feed)){
                    creatorText.setVisibility(View.VISIBLE);
                } else {
                    creatorText.setVisibility(View.GONE);
                }
            } else {
                creatorText.setVisibility(View.GONE);
            }
            // A feed without a user still goes through bindCover first; its image is then cleared
            // and the placeholder made transparent.
            if (feed.mUser == null) {
                coverView.setImageDrawable(null);
                coverView.setPlaceHolderImage(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        private void bindCover() {
            // Position and model are captured now, so the log in onFinalImageSet reports this bind
            // even if the card is rebound before the image arrives.
            int position = getCount();
            Feed feed = getModel();
            RealShowCoverParamsBuilder realShowCoverParamsBuilder = new RealShowCoverParamsBuilder();
            List viewedPhotoIds = getExtra(1);
            coverView.bindFeed(feed, PhotoImageSize.MIDDLE
                    , new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                    // The cover show is reported only when the final image is set; a failed load
                    // logs nothing.
                    CoverShowLogger.reportCoverShow(feed, position, realShowCoverParamsBuilder, viewedPhotoIds);
                }

                @Override public void onFailure(String s, Throwable throwable) {}
            }

                    , null, new RealShowRequestListener(realShowCoverParamsBuilder));
        }

    }

    static class TagItemClickHolder extends BaseViewHolder<Feed> {
        final PrePhotoInfo prePhoto;
        private boolean withCreator;

        TagItemClickHolder(PrePhotoInfo prePhoto, boolean withCreator) {
            this.prePhoto = prePhoto;
            this.withCreator = withCreator;
        }

        @Override protected void onViewBound() {
            super.onViewBound();
            // throttleFirst passes the first click and drops any others within the next 400 ms, so
            // a double tap opens one detail page.
            com.jakewharton.rxbinding2.view.RxView.clicks(findView(R.id.item_root))
                    .throttleFirst(400L, TimeUnit.MILLISECONDS)
                    .subscribe(this::onItemClick);
        }

        private void onItemClick(Object o) {
            openDetail();
        }

        void openDetail() {
            // The click is logged before any checks, so it is recorded even when no page opens.
            TagClickLogger.logTagPhotoClick(withCreator);
            // Feeds without a user open nothing.
            if (getModel().mUser != null) {
                // For photo type 1, a usable CDN URL is required; without one, the problem is
                // posted to Bugly and the tap is dropped.
                if (getModel().mPhoto.mType == 1) {
                    CDNUrl url = FeedUtils.getBestCdnUrl(getModel());
                    if (url == null || TextUtils.isEmpty(url.mUrl)) {
                        Bugly.postCaughtException(new IllegalArgumentException(
                                "video cdnUrls empty"));
                        return;
                    }
                }

                // The detail page receives the fragment's page loader and this card's getCount()
                // value, so it pages through the same list. The host fragment must be a
                // BaseRecyclerFragment and the activity a HostActivity.
                DetailParams params = new DetailParams.Builder(15)
                        .setSinglePage(false)
                        .setPageList(((BaseRecyclerFragment) getFragment()).getPageLoader())
                        .setPageCount(getCount())
                        .setPrePhotoInfo(prePhoto)
                        .build();

                ((HostActivity) getActivity())
                        .startActivityForCallback(ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params),
                                1025,
                                new ActivityResultCallback2() {
                                    // A successful result is accepted with no further action.
                                    @Override
                                    public void onResultOk(Intent data) {
                                    }
                                });
            }
        }
    }

    static class TagGridItemHolder extends BaseViewHolder<Feed> {

        private KwaiImageView coverView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            coverView = (KwaiImageView) getView().findViewById(R.id.player);
        }

        @Override
        protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams bindParams) {
            super.onModelBound(feed, bindParams);
            // For example, a 1080 px wide screen gives 360 px tall covers, matching the three grid
            // columns.
            coverView.getLayoutParams().height = ScreenUtils.getScreenWidth() / 3;
            coverView.getParent().requestLayout();
        }
    }
}
