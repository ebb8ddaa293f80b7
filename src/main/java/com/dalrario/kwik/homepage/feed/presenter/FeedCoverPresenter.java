/*
 * Binds the cover for a feed item and starts or seeks its playback through the shared
 * FeedPlayBridge. Each bind sizes the player area from the feed's aspect ratio and loads the cover
 * through Fresco, using the feed's cover color as placeholder. FeedViewState events for this feed
 * are routed by their position code to play, seek or auto-play. This class and FeedTopPresenter
 * both post such events on taps. FeedWrapper events mark whether this feed is the auto-play
 * target. Once the cover image is set, the class posts FeedCoverSetEvent for
 * CoverBackgroundPresenter, times the first draw, and reports a cover show for image sets that are
 * loaded and targeted.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.homepage.feed.single.model.FeedWrapper;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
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
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.player.feed.stat.VideoStatLogger;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedCoverPresenter extends BaseViewHolder<Feed> {
    /**
     * Pause icon size in pixels; half of it is passed to the icon's background drawable.
     */
    private static final int coverSize = DensityUtils.dpToPx(48.0f);

    private final FeedPlayBridge<PagePlayer> feedModule;
    private KwaiImageView coverImage;
    private ImageView pauseIcon;
    private ViewGroup playerLayout;
    /**
     * Cleared whenever a CoverImageListener is created and set only when its final image arrives,
     * so it tracks the latest load.
     */
    private boolean coverLoaded;
    /**
     * True while the latest FeedWrapper event named this holder's feed.
     */
    private boolean autoPlayActive;
    /**
     * Selects how bindCover sets the image aspect ratio: 0 for a fixed 16:9, any other value for
     * the feed's own ratio.
     */
    private int aspectMode;

    public FeedCoverPresenter(FeedPlayBridge<PagePlayer> playBridge) {
        // Defaults to mode 1, the feed's own aspect ratio.
        this(playBridge, 1);
    }

    public FeedCoverPresenter(FeedPlayBridge<PagePlayer> bridgePlay, int aspectMode) {
        super();
        feedModule = bridgePlay;
        this.aspectMode = aspectMode;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        Log.i("autoplay", "Cover-onCreate: ");
        // Guarded so a second view bind does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        coverImage = (KwaiImageView) findView(R.id.iv_cover);
        pauseIcon = (ImageView) findView(R.id.feed_pause);
        playerLayout = findView(R.id.player_layout);
        pauseIcon.setBackground(DesignDrawables.colorStates(R.color.color_000000_alpha_24, coverSize / 2));
        pauseIcon.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.profile_card_ic_play, R.color.color_ffffff, 0, false));
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        adjustHeight();
        bindCover(model);
        bindClick();

        // The pause overlay is hidden for image-set feeds and shown for all others.
        if (FeedUtils.isImageSet(getModel())) {
            pauseIcon.setVisibility(View.GONE);
        } else {
            pauseIcon.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedViewState event) {
        if (!Objects.equals(event.feed, getModel())) {
            return;
        }
        // The position code picks the action: 0 plays with count as a manual start, 1 seeks to
        // status, and 2 plays with autoPlay true; other codes are ignored. Example: postPlayEvent
        // posts code 0 with count 1, which comes back here as playVideo(1, false).
        switch (event.position) {
            case 0:
                playVideoAt(event.count);
                break;
            case 1:
                seekVideo(event.status);
                break;
            case 2:
                playVideo(event.count, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FeedWrapper event) {
        // Once active, later events only update the flag, so the show is logged only on a change
        // from inactive to a matching feed.
        if (autoPlayActive) {
            autoPlayActive = Objects.equals(getModel(), event.feed);
            return;
        }
        autoPlayActive = Objects.equals(getModel(), event.feed);
        // logCoverShow itself requires autoPlayActive, so a non-matching event sets the flag false
        // and logs nothing.
        logCoverShow(event.feed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The click target is the cover's parent, the same view playVideo hands to the bridge as the
     * player container.
     */
    private void bindClick() {
        ((ViewGroup) coverImage.getParent()).setOnClickListener(this::onCoverClick);
    }

    private void onCoverClick(View view) {
        // Videos go through the event bus so taps from here and from FeedTopPresenter share the
        // FeedViewState path; other feeds are played directly.
        if (FeedUtils.isVideo(getModel())) {
            postPlayEvent();
        } else {
            playCover();
        }
    }

    private void playCover() {
        if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
            int[] location = ViewUtils.getLocationInWindow(getView());
            // Offset the item's top by the status bar height.
            feedModule.play(getModel(), getView().findViewById(R.id.player_layout), location[1] - StatusBarUtils.getStatusBarHeight(getActivity()));
        }
    }

    private void postPlayEvent() {
        FeedViewState state = new FeedViewState(getModel(), 0);
        state.setCount(1);
        EventBus.getDefault().post(state);
    }

    private void playVideoAt(int count) {
        playVideo(count, false);
    }

    private void playVideo(int count, boolean autoPlay) {
        // Skips when the item view has no parent or when the feed is not a video.
        if (getView().getParent() == null || !FeedUtils.isVideo(getModel())) {
            return;
        }
        Log.i("autoplay", "playVideo:  feed :" + FeedUtils.getPhotoId(getModel()) + "  view: "+getView().hashCode());
        FeedLogger.logPhotoPlayClick(getPosition(), this.getModel());
        // The cover's parent becomes the container the bridge plays into.
        feedModule.playAutoStart(getModel(), (ViewGroup) coverImage.getParent(),count,  autoPlay);
    }

    private void seekVideo(int seek) {
        // Seeks only when the bridge is currently on this feed, so a seek event never moves
        // another item's playback.
        if (getModel().equals(feedModule.getFeed())) {
            feedModule.seekTo(seek);
        }
    }

    private void adjustHeight() {
        // Nothing is resized while the bridge reports it is playing, whichever feed that is.
        if (feedModule.isPlaying()) {
            return;
        }
        // Size the player by the feed's aspect ratio, capped at 1.125 under the experiment.
        float aspectRatio = FeedUtils.getAspectRatio(getModel());
        if (aspectRatio > 1.125f && ExperimentFlags.isCoverHeightLimitEnabled()) {
            aspectRatio = 1.125f;
        }
        // Example: screen width 1080 with ratio 1.5 gives ceil(1620.0) = 1620, or 1215 when the
        // cap applies.
        int height = (int) Math.ceil(ScreenUtils.getScreenWidth() * aspectRatio);
        playerLayout.getLayoutParams().height = height;
        playerLayout.requestLayout();
    }

    private void bindCover(Feed feed) {
        if (feed == null) {
            return;
        }
        // A feed without a user gets an empty image and a transparent placeholder instead of a
        // cover.
        if (feed.mUser == null) {
            coverImage.setImageDrawable(null);
            coverImage.setPlaceHolderImage(new ColorDrawable(0));
            return;
        }
        if (aspectMode == 0) {
            coverImage.setAspectRatio(1.7777778f);
        } else {
            float aspectRatio = FeedUtils.getAspectRatio(feed);
            // adjustHeight multiplies width by this ratio, so it is height over width, while
            // Fresco's aspect ratio is width over height; a ratio of 1.25 gives 0.8.
            coverImage.setAspectRatio(1.0f / aspectRatio);
        }
        String coverUrl = FeedUtils.getThumbnailUrl(feed);
        // This becomes the controller's caller context, which CoverImageListener.onSubmit picks
        // up; feed.mPhoto must be non-null here.
        final ImageCallerContext context = ImageCallerContext.newBuilder().setUrl(coverUrl).setPhotoId(feed.mPhoto.mId).build();
        loadCoverImage(coverImage, feed, PhotoImageSize.MIDDLE, context);
    }

    public ImageRequest[] loadCoverImage(KwaiImageView imageView, Feed feed, PhotoImageSize size, ImageCallerContext callerContext) {
        final RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
        // The same paramsBuilder goes to the request listener and to CoverImageListener, so data
        // gathered while the requests run ends up in the FeedCoverSetEvent params.
        final ImageRequest[] imageRequests = ImageRequests.createFeedRequests(feed, size, new RealShowRequestListener(paramsBuilder));
        ColorDrawable colorDrawable = new ColorDrawable(FeedUtils.getCoverColor(feed));
        imageView.setPlaceHolderImage(colorDrawable);
        // With no requests the controller is set to null and only the placeholder shows; otherwise
        // Fresco tries the requests in order, shows the first one available and reuses the old
        // controller.
        imageView.setController(imageRequests.length > 0
                ? com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setCallerContext(callerContext)
                        .setOldController(imageView.getController())
                        .setControllerListener(new CoverImageListener(imageView, paramsBuilder))
                        .setFirstAvailableImageRequests(imageRequests, false)
                        .build()
                : null);
        // The requests are returned to the caller; bindCover does not use them.
        return imageRequests;
    }


    /**
     * Per-load Fresco listener that shares the paramsBuilder with the request listener, posts
     * FeedCoverSetEvent and marks the cover loaded when the final image is set, and logs load
     * failures.
     */
    class CoverImageListener extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
        KwaiImageView coverView;
        RealShowCoverParamsBuilder paramsBuilder;
        ImageCallerContext imageRequest;

        CoverImageListener(KwaiImageView imageView, RealShowCoverParamsBuilder paramsBuilder) {
            this.coverView = imageView;
            this.paramsBuilder = paramsBuilder;
            // Resets the outer flag so a cover show cannot be reported on a previous image while
            // this load is in flight.
            coverLoaded = false;
        }

        @Override
        public void onSubmit(String id, Object callerContextObj) {
            super.onSubmit(id, callerContextObj);
            // Only an ImageCallerContext is kept; other caller contexts leave imageRequest
            // unchanged.
            if (callerContextObj instanceof ImageCallerContext) {
                imageRequest = (ImageCallerContext) callerContextObj;
            }
        }

        @Override
        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
            final Feed feed = FeedCoverPresenter.this.getModel();
            // Skipped when the holder's current feed has no user, the same case in which bindCover
            // shows no cover.
            if (feed == null || feed.mUser == null) {
                return;
            }
            // CoverBackgroundPresenter answers this by blurring the cover it finds in the cache.
            EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
            // The clock starts when the final image is set, so the logged cost is the time until
            // the view first draws it.
            bindDrawListener(feed, SystemClock.elapsedRealtime());
            coverLoaded = true;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            FeedMessageLogger.logError(throwable.getMessage());
        }

        private void bindDrawListener(final Feed feed, final long drawLoadStartTime) {
            coverView.setOnDrawListener(new KwaiImageView.DrawListener() {
                @Override
                public void drawFinish() {
                    // Removed on the first draw so the cost is measured and logged once per load.
                    coverView.clearDrawListener();
                    long drawFinishElapsedTime = SystemClock.elapsedRealtime() - drawLoadStartTime;
                    // Draw cost is logged only when the feed's pass-back track id is non-empty;
                    // feed.mPassBack must be non-null.
                    if (!TextUtils.isEmpty(feed.mPassBack.mTrackId)) {
                        EventLogger.logCoverDrawCost(feed, FeedCoverPresenter.this.getCount(), 804, drawFinishElapsedTime);
                    }
                    // Draw completion is the second trigger for the cover show, for a feed that
                    // became the auto-play target before its cover loaded.
                    logCoverShow(FeedCoverPresenter.this.getModel());
                }
            });
        }
    }

    private boolean isCoverLoaded() {
        return coverLoaded;
    }

    private void logCoverShow(Feed model) {
        // Reported only for image-set feeds whose cover has loaded and that are the current
        // auto-play target; the FeedWrapper handler and the draw listener both call this, and
        // either may be the one that passes.
        if (FeedUtils.isImageSet(model) && isCoverLoaded()) {
            if (autoPlayActive) {
                ClientEvent.ClientPageMessage pageMessage = new ClientEvent.ClientPageMessage();
                pageMessage.category = 4;
                pageMessage.page = 285;
                // The page URL carries this item's list position from getPosition.
                pageMessage.url = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", getPosition());
                pageMessage.params = FeedUtils.buildLogParams(model).toString();
                VideoStatLogger statLogger = new VideoStatLogger();
                // The photo id serves as the session id.
                statLogger.setSessionId(FeedUtils.getPhotoId(model));
                statLogger.setPlayMode(2);
                statLogger.setEnterBundle(pageMessage);
                statLogger.report();
            }
        }
    }

    protected int getPosition() {
        // Key-1 extra, unboxed; a missing or non-Integer value throws.
        return (Integer) getExtra(1);
    }
}
