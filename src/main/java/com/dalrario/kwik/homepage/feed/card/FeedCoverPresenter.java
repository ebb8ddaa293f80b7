/*
 * Binds a feed's cover image and reports when it is shown. onModelBound sizes the view from the
 * thumbnail aspect ratio. bindCover then builds the Fresco requests and a controller whose
 * CoverControllerListener, once the final image is set, posts a FeedCoverSetEvent on the default
 * EventBus and times the wait until the next draw finishes. Each bind creates one
 * RealShowCoverParamsBuilder and hands it to both the request listener and the controller
 * listener, and the controller listener builds the cover params from it.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.logger.FeedMessageLogger;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.Feed;

import org.greenrobot.eventbus.EventBus;

public class FeedCoverPresenter extends BaseViewHolder<Feed> {

    private KwaiImageView playerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        playerView = (KwaiImageView) getView().findViewById(R.id.player);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams params) {
        super.onModelBound(model, params);
        if (model == null) {
            return;
        }

        // Without a user the cover is blanked: ColorDrawable(0) is fully transparent, and no new
        // controller is set.
        if (model.mUser == null) {
            playerView.setImageDrawable(null);
            playerView.setPlaceHolderImage(new ColorDrawable(0));
            return;
        }

        float ratio = FeedUtils.getThumbnailAspectRatio(model);
        // Ratios above 16:9 are clamped, and the view gets the reciprocal. For example, 2.0
        // becomes 16/9 ≈ 1.78, so the view's aspect ratio is 0.5625, while 1.5 passes through and
        // gives 0.667.
        if (ratio > 16f / 9f) {
            ratio = 16f / 9f;
        }

        playerView.setAspectRatio(1 / ratio);
        String imageId = FeedUtils.getThumbnailUrl(model);
        // The caller context carries the thumbnail URL and photo id into the pipeline, and
        // CoverControllerListener.onSubmit receives it back.
        ImageCallerContext callerContext = ImageCallerContext.newBuilder().setUrl(imageId).setPhotoId(model.mPhoto.mId).build();

        bindCover(playerView, model, PhotoImageSize.MIDDLE, callerContext);
    }

    /**
     * Public, so a caller can bind a cover of another size into another view. It returns the
     * requests it built. If that array is empty, the view's controller is set to null and only the
     * feed's cover colour shows as the placeholder.
     */
    public ImageRequest[] bindCover(KwaiImageView imageView, Feed feed, PhotoImageSize coverSize, ImageCallerContext callerContext) {
        RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
        RealShowRequestListener requestListener = new RealShowRequestListener(paramsBuilder);
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, coverSize, requestListener);

        imageView.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));
        imageView.setController(
                requests.length > 0 ?
                        Fresco.newDraweeControllerBuilder()
                                .setCallerContext(callerContext)
                                .setOldController(imageView.getController())
                                .setControllerListener(new CoverControllerListener(imageView, paramsBuilder))
                                .setFirstAvailableImageRequests(requests, false)
                                .build() : null
        );

        return requests;
    }

    /**
     * 用于设置封面之后的回调，抛出事件
     */
    class CoverControllerListener extends BaseControllerListener<ImageInfo> {
        KwaiImageView imageView;
        RealShowCoverParamsBuilder paramsBuilder;
        ImageCallerContext callerContext;

        CoverControllerListener(KwaiImageView imageView, RealShowCoverParamsBuilder paramsBuilder) {
            this.imageView = imageView;
            this.paramsBuilder = paramsBuilder;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            if (callerContext instanceof ImageCallerContext) {
                this.callerContext = (ImageCallerContext) callerContext;
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // The feed is read from the presenter when the callback fires, not captured when the
            // request was made. Nothing is reported for a feed without a user.
            Feed feed = getModel();
            if (feed != null && feed.mUser != null) {
                EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
                // Timing starts after the event is posted, so the logged cost covers only the wait
                // for the next draw.
                final long startTime = SystemClock.elapsedRealtime();
                listenDrawFinish(feed, startTime);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            FeedMessageLogger.logMessage(throwable.getMessage());
        }

        /**
         * draw触发，用于统计实际draw时间
         */
        private void listenDrawFinish(final Feed feed, final long startTime) {
            imageView.setOnDrawListener(new KwaiImageView.DrawListener() {
                @Override
                public void drawFinish() {
                    // The listener clears itself on its first call, so one final image yields one
                    // cost record.
                    imageView.clearDrawListener();
                    long end = SystemClock.elapsedRealtime();

                    // 事件上报
                    EventLogger.logFeedEventCost(feed, getCount(), 804, end - startTime);
                }
            });
        }
    }
}
