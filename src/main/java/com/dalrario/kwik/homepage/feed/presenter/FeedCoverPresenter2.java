/*
 * Binds a feed item's cover image. On each model bind it sizes the cover container from the
 * thumbnail aspect ratio, then loads the thumbnail through a Fresco controller built from
 * ImageRequests, and binds a click that logs the tap and routes the feed's action. A
 * CoverImageListener is created for each load: it resets the shared coverLoaded flag, and on the
 * final image it posts a FeedCoverSetEvent, marks the cover loaded and installs a one-shot draw
 * listener. On the next finished draw it logs the time since the image was set and, for image
 * sets, reports an exposure with the item position taken from extra slot 1. onViewBound must run
 * before onModelBound, because both binding steps use the views it looks up.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.experiment.ExperimentFlags;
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
import com.dalrario.kwik.player.feed.stat.VideoStatLogger;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.view.ViewClickBinder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class FeedCoverPresenter2 extends BaseViewHolder<Feed> {
    private ViewGroup coverContainer;
    private KwaiImageView coverView;
    /**
     * Set false whenever a CoverImageListener is constructed for a new load, and set true only
     * when that load's final image arrives for a feed with a user; reportExposure requires it to
     * be true.
     */
    private boolean coverLoaded;
    /**
     * A value of 0 fixes the cover view at a 16:9 width-to-height ratio (1.7777778); any other
     * value, including the default 1, derives the ratio from the thumbnail in bindCover.
     */
    private int layoutMode;

    public FeedCoverPresenter2() {
        // Defaults to layout mode 1, which takes the thumbnail-ratio branch in bindCover.
        this(1);
    }

    public FeedCoverPresenter2(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        coverContainer = findView(R.id.player_layout);
        coverView = (KwaiImageView) findView(R.id.iv_cover);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);

        // Sizing runs before bindCover and reads getModel(), so it relies on super.onModelBound
        // having already stored the model.
        adjustCoverHeight();

        bindCover(model);
    }

    private void adjustCoverHeight() {
        float ratio = FeedUtils.getThumbnailAspectRatio(getModel());
        // The ratio is height over width here (height = width × ratio). With the experiment flag
        // on, ratios above 1.125 are clamped. For example, a 1.5 thumbnail on a 1080px-wide screen
        // gets ceil(1080 × 1.125) = 1215px instead of 1620px.
        if (ratio > 1.125F && ExperimentFlags.isAlwaysEnabledA()) {
            ratio = 1.125F;
        }

        int coverHeight = (int) Math.ceil(ScreenUtils.getScreenWidth() * ratio);
        ViewGroup.LayoutParams coverParams = coverContainer.getLayoutParams();
        // The LayoutParams object is changed in place, so requestLayout is needed for the new
        // height to be applied.
        coverParams.height = coverHeight;
        coverContainer.requestLayout();
    }

    private void bindCover(Feed feed) {
        // A null feed leaves the previous cover and click binding as they were.
        if (feed == null) {
            return;
        }

        // Without a user, the cover is cleared to a transparent placeholder (ColorDrawable(0)); no
        // image load starts and no click binding is made here.
        if (feed.mUser == null) {
            coverView.setImageDrawable(null);
            coverView.setPlaceHolderImage(new ColorDrawable(0));
        } else {
            if (layoutMode == 0) {
                coverView.setAspectRatio(1.7777778F);
            } else {
                // Fresco's aspect ratio is width over height, hence the inverse. For example, a
                // thumbnail ratio of 1.25 gives 0.8, which matches the container height computed
                // in adjustCoverHeight unless that height was clamped.
                float ratio = FeedUtils.getThumbnailAspectRatio(feed);
                coverView.setAspectRatio(1.0F / ratio);
            }
            String thumbnailUrl = FeedUtils.getThumbnailUrl(feed);
            // The URL and photo id travel as Fresco's caller context, which
            // CoverImageListener.onSubmit picks up when the request is submitted.
            ImageCallerContext imageInfo = ImageCallerContext
                    .newBuilder()
                    .setUrl(thumbnailUrl)
                    .setPhotoId(feed.mPhoto.mId)
                    .build();
            loadCoverImage(coverView, feed, PhotoImageSize.MIDDLE, imageInfo);

            // The handler reads getModel() at tap time rather than capturing feed, so it acts on
            // whatever model is bound when the view is tapped.
            ViewClickBinder.bind(coverView, (o) -> {
                onCoverClick(getModel());
            });
        }
    }

    /**
     * Each request reports to a RealShowRequestListener that shares paramsBuilder with the
     * CoverImageListener, so the cover params posted on the final image include what the request
     * side recorded. The placeholder uses the feed's cover color. With requests present, Fresco
     * tries them as first-available candidates and passes the old controller so it can be reused;
     * with none, the controller is set to null and only the placeholder shows. The requests are
     * returned to the caller.
     */
    public ImageRequest[] loadCoverImage(KwaiImageView view, Feed feed, PhotoImageSize photoImageSize, ImageCallerContext imageInfo) {
        RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, photoImageSize,
                new RealShowRequestListener(paramsBuilder));
        view.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));

        view.setController(requests.length > 0
                ? Fresco.newDraweeControllerBuilder()
                        .setCallerContext(imageInfo)
                        .setOldController(view.getController())
                        .setControllerListener(new CoverImageListener(view, paramsBuilder))
                        .setFirstAvailableImageRequests(requests, false)
                        .build()
                : null);
        return requests;
    }

    class CoverImageListener extends BaseControllerListener<ImageInfo> {
        KwaiImageView coverView;
        RealShowCoverParamsBuilder paramsBuilder;
        ImageCallerContext imageInfo;

        CoverImageListener(KwaiImageView view, RealShowCoverParamsBuilder paramsBuilder) {
            coverView = view;
            this.paramsBuilder = paramsBuilder;
            // Resetting the outer flag here stops a true value left by the previous feed from
            // letting reportExposure fire before this load's final image arrives.
            coverLoaded = false;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            // Only an ImageCallerContext, as passed by loadCoverImage, is kept.
            if (callerContext instanceof ImageCallerContext) {
                this.imageInfo = ((ImageCallerContext) callerContext);
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            Feed feed = getModel();
            // Checks the currently bound model, not the feed the load started for; a feed without
            // a user skips the event, the draw listener and the loaded flag.
            if (feed != null && feed.mUser != null) {
                EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
                setDrawListener(feed, SystemClock.elapsedRealtime());
                coverLoaded = true;
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            // A failure only logs the message; coverLoaded stays false, so no exposure is reported
            // for this load.
            FeedMessageLogger.logMessage(throwable.getMessage());
        }

        private void setDrawListener(Feed feed, long startMs) {
            coverView.setOnDrawListener(new KwaiImageView.DrawListener() {
                @Override
                public void drawFinish() {
                    // Clearing the listener first makes it one-shot, so later redraws do not log
                    // again.
                    coverView.clearDrawListener();
                    // The value is in milliseconds of elapsedRealtime: an image set at 10,000 and
                    // drawn at 10,120 logs 120.
                    long elapsed = SystemClock.elapsedRealtime() - startMs;
                    EventLogger.logCoverShow(feed, getCount(), 804, elapsed);
                    // Uses the current model, which can differ from the captured feed if the
                    // holder was rebound in the meantime.
                    reportExposure(getModel());
                }
            });
        }
    }

    void onCoverClick(Feed feed) {
        // Offline taps show an error toast and neither log nor route.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }

        // Bundle.getInt returns 0 when "tag_id" is absent; the fragment itself must have an
        // arguments Bundle.
        EventLogger.logFeedClick(getFragment().getArguments().getInt("tag_id"), feed);
        if (feed.mPhoto.mAction != null) {
            ActionRouter.handleAction(feed.mPhoto.mAction);
        }
    }

    protected int getPosition() {
        // Extra slot 1 must hold an Integer, which is unboxed to the item position.
        return (Integer) getExtra(1);
    }

    private boolean isCoverLoaded() {
        return coverLoaded;
    }

    // 上报 Image Set 曝光事件
    private void reportExposure(Feed feed) {
        // Both conditions are needed: the feed must be an image set, and this holder's current
        // load must have set its final image.
        if (FeedUtils.isImageSet(feed) && isCoverLoaded()) {
            ClientPageMessage message = new ClientPageMessage();
            message.category = 4;
            message.page = 285;
            message.url = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", getPosition());
            message.params = FeedUtils.buildLogParams(feed).toString();

            VideoStatLogger logger = new VideoStatLogger();
            // The session id is the feed's photo id, which ties the report to that photo.
            logger.setSessionId(FeedUtils.getPhotoId(feed));
            logger.setPlayMode(2);
            logger.setEnterBundle(message);
            logger.report();
        }
    }
}
