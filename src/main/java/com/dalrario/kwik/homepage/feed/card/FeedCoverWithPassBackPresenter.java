/*
 * Binds a feed's cover the same way FeedCoverPresenter does: a clamped aspect ratio, a
 * cover-colour placeholder, a Fresco controller and a FeedCoverSetEvent on the final image. It
 * differs only in its draw-time cost record, which is written just for feeds that carry a
 * pass-back track id. The per-bind RealShowCoverParamsBuilder links the request listener attached
 * to the ImageRequests with CoverWithPassBackListener, which turns it into cover params when the
 * final image is set.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;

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

public class FeedCoverWithPassBackPresenter extends BaseViewHolder<Feed> {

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

        // A feed without a user gets a null drawable and a transparent placeholder, and bindCover
        // is skipped.
        if (model.mUser == null) {
            playerView.setImageDrawable(null);
            playerView.setPlaceHolderImage(new ColorDrawable(0));
            return;
        }

        float ratio = FeedUtils.getThumbnailAspectRatio(model);
        // Example: a thumbnail ratio of 3.0 is clamped to 16/9, so setAspectRatio receives 0.5625.
        // A ratio of 0.75 is left alone and gives 1.333.
        if (ratio > 16f / 9f) {
            ratio = 16f / 9f;
        }

        playerView.setAspectRatio(1 / ratio);
        String imageId = FeedUtils.getThumbnailUrl(model);
        // setPhotoId reads model.mPhoto.mId, so a feed that has a user must also have a photo.
        ImageCallerContext callerContext = ImageCallerContext.newBuilder().setUrl(imageId).setPhotoId(model.mPhoto.mId).build();

        bindCover(playerView, model, PhotoImageSize.MIDDLE, callerContext);
    }

    /**
     * Returns the requests built for the feed at the given size. An empty array leaves the view
     * with a null controller and only the cover-colour placeholder.
     */
    public ImageRequest[] bindCover(KwaiImageView imageView, Feed feed, PhotoImageSize coverSize, ImageCallerContext callerContext) {
        RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
        RealShowRequestListener requestListener = new RealShowRequestListener(paramsBuilder);
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, coverSize, requestListener);

        imageView.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));
        // Passing the view's current controller as the old one lets Fresco reuse it when the view
        // is recycled, instead of building a fresh one.
        imageView.setController(
                requests.length > 0 ?
                        Fresco.newDraweeControllerBuilder()
                                .setCallerContext(callerContext)
                                .setOldController(imageView.getController())
                                .setControllerListener(new CoverWithPassBackListener(imageView, paramsBuilder))
                                .setFirstAvailableImageRequests(requests, false)
                                .build() : null
        );

        return requests;
    }

    /**
     * 用于设置封面之后的回调，抛出事件
     */
    class CoverWithPassBackListener extends BaseControllerListener<ImageInfo> {
        KwaiImageView imageView;
        RealShowCoverParamsBuilder paramsBuilder;
        ImageCallerContext callerContext;

        CoverWithPassBackListener(KwaiImageView imageView, RealShowCoverParamsBuilder paramsBuilder) {
            this.imageView = imageView;
            this.paramsBuilder = paramsBuilder;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            // Only an ImageCallerContext is kept, and any other context object is ignored.
            if (callerContext instanceof ImageCallerContext) {
                this.callerContext = (ImageCallerContext) callerContext;
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // getModel() is evaluated when the callback fires, so the feed that is reported is the
            // one bound at that moment.
            Feed feed = getModel();
            if (feed != null && feed.mUser != null) {
                EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
                final long startTime = SystemClock.elapsedRealtime();
                listenDrawFinish(feed, startTime);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            // A failure is only logged by its message, and no placeholder change or retry happens
            // here.
            FeedMessageLogger.logMessage(throwable.getMessage());
        }

        /**
         * draw触发，用于统计实际draw时间
         */
        private void listenDrawFinish(final Feed feed, final long startTime) {
            // One draw listener is set per final image. It takes the end time on its first draw,
            // and the cost is that end minus the start taken in onFinalImageSet, both in
            // elapsed-realtime milliseconds.
            imageView.setOnDrawListener(new KwaiImageView.DrawListener() {
                @Override
                public void drawFinish() {
                    imageView.clearDrawListener();
                    // Reading feed.mPassBack.mTrackId requires mPassBack to be non-null. Feeds with
                    // an empty value are drawn but not logged.
                    long end = SystemClock.elapsedRealtime();

                    // 事件上报
                    if (feed.mPassBack != null && !TextUtils.isEmpty(feed.mPassBack.mTrackId)) {
                        EventLogger.logFeedEventCost(feed, getCount(), 804, end - startTime);
                    }
                }
            });
        }
    }
}
