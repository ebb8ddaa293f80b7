/*
 * Loads a feed's cover into a KwaiImageView through Fresco and reports when the cover is shown and
 * drawn. onModelBound builds a caller context from the thumbnail URL and photo id, then calls
 * loadCover. loadCover gives one RealShowCoverParamsBuilder to both the request listener and
 * CoverLoadListener. When Fresco sets the final image, the listener posts a FeedCoverSetEvent on
 * the default EventBus. It then arms a one-shot draw listener that logs how long the first draw
 * took after that point. Feeds without a user get an empty, transparent view instead.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FeedUtils;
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

/**
 * 封面
 */
public class CoverImagePresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        // Returning on a null feed leaves the view with whatever image it showed before.
        if (feed == null) {
            return;
        }
        KwaiImageView imageView = (KwaiImageView) getView();
        if (feed.mUser == null) {
            imageView.setImageDrawable(null);
            // ColorDrawable(0) is fully transparent, so a recycled row shows no cover color behind
            // the empty image.
            imageView.setPlaceHolderImage(new ColorDrawable(0));
        } else {
            String tag = FeedUtils.getThumbnailUrl(feed);
            ImageCallerContext context = ImageCallerContext.newBuilder()
                    .setUrl(tag)
                    .setPhotoId(feed.mPhoto.mId)
                    .build();
            loadCover(imageView, feed, PhotoImageSize.MIDDLE, context);
        }
    }

    /**
     * Returns the requests so callers can see what was asked for. The placeholder color comes from
     * FeedUtils.getCoverColor and is set before the controller, so it shows while the cover loads.
     * An empty request array leaves a null controller, which drops the previous one.
     * CoverLoadListener reads the shared params builder through buildCoverParams once the final
     * image is set.
     */
    public ImageRequest[] loadCover(KwaiImageView imageView,
                                    Feed feed,
                                    PhotoImageSize photoImageSize,
                                    ImageCallerContext imageCallerContext) {
        RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
        ImageRequest[] coverRequests = ImageRequests.createFeedRequests(
                feed, photoImageSize, new RealShowRequestListener(paramsBuilder));
        imageView.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));
        AbstractDraweeController controller = null;
        if (coverRequests.length > 0) {
            controller = Fresco.newDraweeControllerBuilder()
                    .setCallerContext(imageCallerContext)
                    .setOldController(imageView.getController())
                    .setControllerListener(new CoverLoadListener(imageView, paramsBuilder))
                    .setFirstAvailableImageRequests(coverRequests, false)
                    .build();
        }
        imageView.setController(controller);
        return coverRequests;
    }

    /**
     * 封面加载的监听
     */
    class CoverLoadListener extends BaseControllerListener<ImageInfo> {

        /**
         * Holds the caller context from the most recent onSubmit, but only when that context is an
         * ImageCallerContext.
         */
        ImageCallerContext lastImage;
        KwaiImageView imageView;
        RealShowCoverParamsBuilder paramsBuilder;

        CoverLoadListener(KwaiImageView imageView,
                          RealShowCoverParamsBuilder paramsBuilder) {
            this.imageView = imageView;
            this.paramsBuilder = paramsBuilder;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            if (callerContext instanceof ImageCallerContext) {
                lastImage = (ImageCallerContext) callerContext;
            }
        }

        /**
         * Reads getModel() when the callback fires, not the feed that started the load. If the
         * view has since been rebound to a feed without a user, no event is posted and no draw
         * timing is armed.
         */
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            Feed feed = getModel();
            if (feed == null || feed.mUser == null) {
                return;
            }
            EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
            // elapsedRealtime is monotonic, so the measured cost is not affected by wall-clock
            // changes.
            bindDrawListener(feed, SystemClock.elapsedRealtime());
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            FeedMessageLogger.logMessage(throwable.getMessage());
        }


        /**
         * The listener removes itself on its first drawFinish, so one cost is logged per final
         * image. Example: armed at 5000 ms elapsed and first drawn at 5016 ms gives a costTime of
         * 16. The cost is logged only when the feed's pass-back has a non-empty track id.
         */
        private void bindDrawListener(Feed feed, final long startTime) {
            imageView.setOnDrawListener(new KwaiImageView.DrawListener() {
                @Override
                public void drawFinish() {
                    imageView.clearDrawListener();
                    long costTime = SystemClock.elapsedRealtime() - startTime;
                    if (!TextUtils.isEmpty(feed.mPassBack.mTrackId)) {
                        EventLogger.logCoverDrawCost(feed, getCount(), 804, costTime);
                    }
                }
            });
        }

    }
}
