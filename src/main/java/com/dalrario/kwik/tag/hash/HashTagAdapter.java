/*
 * Grid adapter for the hashtag tab lists. Every row inflates list_item_tag_grid and gets a
 * composite holder made of three child holders that share the same HashTagIntentParams.
 * SquareItemHolder sizes the cover. HashTagItemHolder loads the cover, shows the creator badge and
 * logs show results. ItemClickHolder opens the detail page. The list stored as extra 1 is passed
 * to every cover-show report.
 */
package com.dalrario.kwik.tag.hash;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.CoverShowLogger;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * params is the same object HashTagFragmentBase updates after an empty load, so holders bound
 * afterwards see the new mAuthorId and mTagId.
 */
class HashTagAdapter extends BaseRecyclerAdapter<Feed> {
    private HashTagIntentParams params;

    static class HashTagItemHolder extends BaseViewHolder<Feed> {
        KwaiImageView cover;
        TextView creatorText;
        HashTagIntentParams params;

        HashTagItemHolder(HashTagIntentParams params) {
            this.params = params;
        }

        @Override
        protected void onViewBound() {
            super.onViewBound();
            this.cover = (KwaiImageView) findView(R.id.player);
            this.creatorText = (TextView) findView(R.id.creator_txt);
        }

        @Override
        protected void onModelBound(final Feed feed, ItemBindParams params) {
            super.onModelBound(feed, params);
            if (feed != null) {
                // The translucent rounded background is set on every bind, whether or not the
                // badge ends up visible; a null feed leaves the views as the previous binding left
                // them.
                this.creatorText.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_72, ResourceUtils.getDimension(R.dimen.kwai_dimen_4dp)));
                // The creator badge is shown only on the first item of the hot tab.
                if ((getContext2().getFragment() instanceof HashTagHotFragment) && getCount() == 0
                        && feed.mUser != null && feed.mUser.mId.equals(this.params.mAuthorId)) {
                    // The badge also needs a non-null user whose id equals params.mAuthorId; mId
                    // must be non-null for equals to be called.
                    this.creatorText.setVisibility(View.VISIBLE);
                    this.creatorText.setText(ResourceUtils.getString(R.string.tag_creator, new Object[0]));
                } else {
                    this.creatorText.setVisibility(View.GONE);
                }
                // Without a user, the cover is cleared to a transparent placeholder
                // (ColorDrawable(0)), and no image load or show logging happens.
                if (feed.mUser == null) {
                    this.cover.setImageDrawable(null);
                    this.cover.setPlaceHolderImage(new ColorDrawable(0));
                    return;
                }
                // position, the builder and the list are captured as finals because the image
                // callbacks fire later, after this bind returns.
                final int position = getCount();
                final RealShowCoverParamsBuilder showCoverParamsBuilder = new RealShowCoverParamsBuilder();
                final List list = getExtra(1);
                // A loaded image reports the cover show and logs a photo show with value 1; a
                // failure logs value 2. The same builder instance also goes to
                // RealShowRequestListener.
                this.cover.bindFeed(feed, PhotoImageSize.MIDDLE, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        CoverShowLogger.reportCoverShow(feed, position, showCoverParamsBuilder, list);
                        HashTagLogger.logPhotoShow(HashTagItemHolder.this.params.mTagId, HashTagItemHolder.this.params.mTagName, 1);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        HashTagLogger.logPhotoShow(HashTagItemHolder.this.params.mTagId, HashTagItemHolder.this.params.mTagName, 2);
                    }
                }, null, new RealShowRequestListener(showCoverParamsBuilder));
            }
        }
    }

    static class ItemClickHolder extends BaseViewHolder<Feed> {
        private View itemRoot;
        private HashTagIntentParams params;

        ItemClickHolder(HashTagIntentParams params) {
            this.params = params;
        }

        @Override
        protected void onViewBound() {
            super.onViewBound();
            this.itemRoot = findView(R.id.item_root);
            this.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemClickHolder.this.onItemClick(v);
                }
            });
        }

        /**
         * A feed without a user ignores the tap. For photos of type 1, a missing or empty best CDN
         * URL is reported to Bugly and the detail page is not opened.
         */
        void onItemClick(View v) {
            if (getModel().mUser != null) {
                if (getModel().mPhoto.mType == 1) {
                    CDNUrl url = FeedUtils.getBestCdnUrl(getModel());
                    if (url == null || TextUtils.isEmpty(url.mUrl)) {
                        Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
                        return;
                    }
                }
                // The click log type is 1 in the hot tab and 2 in any other fragment.
                if (getContext2().getFragment() instanceof HashTagHotFragment) {
                    HashTagLogger.logPhotoClick(this.params.mTagId, this.params.mTagName, 1);
                } else {
                    HashTagLogger.logPhotoClick(this.params.mTagId, this.params.mTagName, 2);
                }
                // The detail page gets the fragment's page loader and getCount(). It opens with
                // request code 1025, which requires the fragment to be a BaseRecyclerFragment and
                // the activity to be a HostActivity, or the casts throw.
                DetailParams params = new DetailParams.Builder(15).setSinglePage(false).setPageList(((BaseRecyclerFragment) getFragment()).getPageLoader()).setPageCount(getCount()).build();
                Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params);
                ((HostActivity) getActivity()).startActivityForCallback(intent, 1025, null);
            }
        }
    }

    /**
     * On each bind, it sets the cover height to a third of the screen width, e.g. 1080 px gives
     * 360 px. requestLayout on the parent applies the changed LayoutParams.
     */
    static class SquareItemHolder extends BaseViewHolder<Feed> {
        KwaiImageView cover;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            this.cover = (KwaiImageView) findView(R.id.player);
        }

        @Override
        protected void onModelBound(Feed feed, ItemBindParams params) {
            super.onModelBound(feed, params);
            this.cover.getLayoutParams().height = ScreenUtils.getScreenWidth() / 3;
            this.cover.getParent().requestLayout();
        }
    }

    /**
     * Extra 1 starts as an empty list and is the list every HashTagItemHolder hands to
     * CoverShowLogger.
     */
    HashTagAdapter(HashTagIntentParams params) {
        putExtra(1, new ArrayList());
        this.params = params;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_tag_grid);
    }

    /**
     * viewType is not used: every row gets the same three children, all added with first argument
     * 0.
     */
    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        BaseViewHolder<Feed> viewHolder = new BaseViewHolder<>();
        viewHolder.addChild(0, new ItemClickHolder(this.params));
        viewHolder.addChild(0, new HashTagItemHolder(this.params));
        viewHolder.addChild(0, new SquareItemHolder());
        return viewHolder;
    }
}
