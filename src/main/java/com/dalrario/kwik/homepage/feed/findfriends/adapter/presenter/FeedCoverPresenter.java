/*
 * Loads a feed's cover thumbnail into an image view and reports when it is set and first drawn.
 * onModelBound sizes the view from the thumbnail's aspect ratio and calls loadCover. loadCover
 * builds the image requests with a RealShowRequestListener and gives the same
 * RealShowCoverParamsBuilder to a CoverListener. When the final image is set, the listener posts a
 * FeedCoverSetEvent with the collected cover params and arms a draw listener. That listener then
 * logs the time from image set to first draw. A feed without a user gets a transparent cover and
 * no load.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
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

public class FeedCoverPresenter extends BaseViewHolder<Feed> {
    private KwaiImageView coverView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.coverView = (KwaiImageView) getView();
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        // A null feed returns before anything is reset, so the view keeps whatever it showed
        // before.
        if (feed == null)
            return;
        if (feed.mUser == null) {
            // Clears the image so a recycled view does not keep the cover of an earlier feed.
            coverView.setImageDrawable(null);
            // 没有作者信息的 Feed 使用透明封面
            coverView.setPlaceHolderImage(new ColorDrawable(Color.TRANSPARENT));
        } else {
            float aspectRatio = FeedUtils.getThumbnailAspectRatio(feed);
            // Caps wide thumbnails. Example: a ratio of 2.0 is cut to 16/9 ≈ 1.78 and the view
            // gets 1/1.78 = 0.5625; a ratio of 0.75 passes unchanged and gives 1.333.
            if (aspectRatio > 16f / 9) {
                aspectRatio = 16f / 9;
            }
            coverView.setAspectRatio(1f / aspectRatio);

            String url = FeedUtils.getThumbnailUrl(feed);
            // feed.mPhoto must be non-null here. This context is passed to the controller as its
            // caller context, and CoverListener picks it up in onSubmit.
            ImageCallerContext imageInfo = ImageCallerContext.newBuilder().setUrl(url).setPhotoId(feed.mPhoto.mId).build();
            loadCover(coverView, feed, PhotoImageSize.MIDDLE, imageInfo);
        }

    }

    /**
     * The placeholder shows the feed's cover color until an image arrives. With no requests the
     * controller is set to null, so only that color shows. setOldController lets Fresco reuse the
     * view's current controller. The requests are returned to the caller as well.
     */
    public ImageRequest[] loadCover(KwaiImageView imageView, Feed feed, PhotoImageSize size, ImageCallerContext imageInfo) {
        RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, size, new RealShowRequestListener(paramsBuilder));
        imageView.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));
        imageView.setController(requests.length > 0 ? Fresco.newDraweeControllerBuilder().setCallerContext(imageInfo).setOldController(imageView.getController()).setControllerListener(new CoverListener(imageView, paramsBuilder)).setFirstAvailableImageRequests(requests, false).build() : null);
        return requests;
    }

    /**
     * An inner class: the callbacks read the presenter's model at the moment they fire, not the
     * feed the load started for.
     */
    class CoverListener extends BaseControllerListener<ImageInfo> {
        ImageCallerContext imageInfo;
        KwaiImageView imageView;
        RealShowCoverParamsBuilder paramsBuilder;

        CoverListener(KwaiImageView imageView, RealShowCoverParamsBuilder paramsBuilder) {
            this.imageView = imageView;
            this.paramsBuilder = paramsBuilder;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            if (callerContext instanceof ImageCallerContext) {
                imageInfo = (ImageCallerContext) callerContext;
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            // The user is checked again because it is the presenter's current model that gets
            // reported.
            Feed feed = getModel();
            if (feed != null && feed.mUser != null) {
                EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
                scheduleDrawLog(feed, SystemClock.elapsedRealtime());
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            // Failure is only logged; the cover-color placeholder stays in place.
            FeedMessageLogger.logMessage(throwable.getMessage());
        }

        private void scheduleDrawLog(Feed feed, long time) {
            // Replaces any earlier draw listener; reportCoverShown clears it, so it fires on one
            // draw only.
            imageView.setOnDrawListener(() -> reportCoverShown(time, feed));
        }

        private void reportCoverShown(long startTime, Feed feed) {
            imageView.clearDrawListener();
            // Elapsed time from final image set to first draw. Example: set at 10000 ms and drawn
            // at 10016 ms gives 16.
            long duration = SystemClock.elapsedRealtime() - startTime;
            // Logged only for a non-empty track id; feed.mPassBack must be non-null.
            if (!TextUtils.isEmpty(feed.mPassBack.mTrackId)) {
                EventLogger.logEvent(feed, getCount(), 804, duration);
            }
        }
    }
}
