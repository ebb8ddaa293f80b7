/*
 * Shows a feed's cover image in the play cover view while the feed is bound to a detail page. Each
 * binding clears the old image and sets the aspect ratio and a placeholder. loadCover then builds
 * the image requests on a background scheduler and passes them to showCover on the main scheduler.
 * showCover installs a new Fresco controller that reuses the view's previous one. The running
 * subscription is kept in coverSubscription and disposed in onDestroy, and CoverControllerListener
 * posts a FeedCoverSetEvent on the default EventBus once the final image is set.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;
import com.dalrario.kwik.log.realtime.RealShowLogCoverParams;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayCoverPresenter;
import com.dalrario.retrofit.utils.RxSchedulers;

import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class CoverPresenter extends PlayCoverPresenter<DetailFeed, DetailPageComponents> {
    /**
     * Looked up in onViewBound, so every later method assumes onViewBound has already run.
     */
    private KwaiBindableImageView coverView5;
    /**
     * Holds only the latest loadCover subscription; each call overwrites it, so onDestroy disposes
     * just that one.
     */
    private Disposable coverSubscription;


    @Override
    protected void onViewBound() {
        super.onViewBound();
        coverView5 = (KwaiBindableImageView) findView(R.id.play_cover_view);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        // Clearing first keeps a recycled view from showing the previous feed's cover while the
        // new requests are being built.
        coverView5.setImageDrawable(null);
        // The float cast makes this a floating-point ratio: 3 / 2 gives 1.5, not 1.
        coverView5.setAspectRatio((float) model.getMaxProgress() / model.getCurrentProgress());
        // A media type of 0 gets the loading drawable with the custom scale type; any other value
        // is itself used as the colour of a flat ColorDrawable stretched with FIT_XY.
        if (model.getMediaType() == 0) {
            coverView5.getHierarchy().setPlaceholderImage(R.drawable.image_status_loading, CoverScaleType.INSTANCE);
        } else {
            coverView5.getHierarchy().setPlaceholderImage(new ColorDrawable(model.getMediaType()), ScalingUtils.ScaleType.FIT_XY);
        }
        // The current controller is passed along so the new one can be built with setOldController
        // and reuse it.
        loadCover(model, coverView5.getController());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first loadCover call.
        if (coverSubscription != null) {
            coverSubscription.dispose();
        }
    }

    @Override
    protected FeedPlayer getPlayer() {
        return getContext2().player;
    }

    /**
     * Requests are built on RxSchedulers.BACKGROUND, and the result is delivered on MAIN because
     * showCover changes the view. An error goes to logError and no new controller is installed.
     */
    void loadCover(final DetailFeed feed, final DraweeController oldController) {
        coverSubscription = Observable.fromCallable(new Callable<ImageRequest[]>() {
            @Override
            public ImageRequest[] call() throws Exception {
                return buildRequests(feed);
            }
        }).subscribeOn(RxSchedulers.BACKGROUND)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(requests -> showCover(feed, oldController, requests),
                        CoverPresenter::logError);
    }

    /**
     * An ad feed first tries a single cached request, so a cover already known to the pipeline is
     * reused. If none is found, and for every non-ad feed, the LARGE-size feed requests are built.
     */
    private static ImageRequest[] buildRequests(DetailFeed feed) {
        ImageRequest[] requests;
        if (feed.isAd()) {
            final ImageRequest cachedRequest = ImageRequests.findCachedRequest(feed.getFeed());
            if (cachedRequest != null) {
                requests = new ImageRequest[]{cachedRequest};
            } else {
                requests = ImageRequests.createFeedRequests(feed.getFeed(), PhotoImageSize.LARGE, null);
            }
        } else {
            requests = ImageRequests.createFeedRequests(feed.getFeed(), PhotoImageSize.LARGE, null);
        }
        return requests;
    }

    private void showCover(DetailFeed feed, DraweeController oldController, ImageRequest[] requests) {
        // The page may have been rebound to another feed while the requests were built in the
        // background; this identity check drops a stale result.
        if (feed != getModel()) {
            return;
        }
        // The caller context carries the photo id into the image pipeline along with the requests.
        final ImageCallerContext callerContext = ImageCallerContext.newBuilder()
                .setPhotoId(feed.getPhotoId())
                .build();
        final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(oldController)
                .setCallerContext(callerContext);
        // setFirstAvailableImageRequests shows the first of the requests that can be served, in
        // array order; false skips a cache-only pass before fetching.
        final AbstractDraweeController controller = controllerBuilder
                .setControllerListener(new CoverControllerListener(feed))
                .setFirstAvailableImageRequests(requests, false)
                .build();
        coverView5.setController(controller);
    }

    private static void logError(Throwable error) {
        error.printStackTrace();
    }

    // Scales the image to the parent's width and centres it vertically.
    private static class CoverScaleType implements ScalingUtils.ScaleType {
        public static final ScalingUtils.ScaleType INSTANCE = new CoverScaleType();

        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentBounds, int childWidth, int childHeight,
                                   float focusX, float focusY) {
            // Example: a parent of 1080x1920 at top 0 and a 540x480 child give scale 2.0 and dy =
            // (1920 - 960) * 0.5 = 480, so the scaled image sits in the middle band; a 540x960
            // child gives dy 0.
            float width = parentBounds.width();
            float scale = width / childWidth;
            float dy = parentBounds.top + (parentBounds.height() - childHeight * scale) * 0.5f;
            outTransform.setScale(scale, scale);
            // Adding 0.5 before the int cast rounds a positive dy to the nearest pixel.
            outTransform.postTranslate(0f, (int) (dy + 0.5f));
            return null;
        }
    }

    /**
     * Keeps the feed it was created for instead of reading getModel(), so the event refers to the
     * feed this controller was built for.
     */
    private class CoverControllerListener extends BaseControllerListener {
        private final DetailFeed feed;

        CoverControllerListener(DetailFeed feed) {
            this.feed = feed;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            EventBus.getDefault().post(new FeedCoverSetEvent(feed.getFeed(), new RealShowLogCoverParams()));
        }
    }
}
