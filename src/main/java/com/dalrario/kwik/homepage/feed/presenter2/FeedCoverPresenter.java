/*
 * Loads a feed's cover image through Fresco, sizes the player area from the feed's aspect ratio,
 * and starts or seeks playback in response to clicks and FeedViewState events. A cover click on a
 * video posts a FeedViewState on EventBus, which comes back through onEvent to playVideo; other
 * feeds call the player directly. A real-show log is reported for image sets once the cover has
 * drawn (coverLoaded) and a FeedWrapper for the same feed has set pendingAutoPlay, whichever
 * arrives last. pendingAutoPlay resets on every bind and coverLoaded on every image load.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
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
import com.dalrario.kwik.util.ResourceUtils;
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

/**
 * 首页Feed缩略图
 */
public class FeedCoverPresenter extends BaseViewHolder<Feed> {

  private static final int coverSize = DensityUtils.dpToPx(48);

  private KwaiImageView coverImage;
  private ImageView pauseIcon;
  private ViewGroup playerLayout;
  private final FeedPlayBridge<PagePlayer> playerController;
  /**
   * Set false when a CoverImageListener is built for a new load and true once its final image is
   * set; reportShowLog requires it.
   */
  private boolean coverLoaded;
  private int layoutType;

  /**
   * True while the latest FeedWrapper event named this presenter's feed; reset on every bind.
   */
  private boolean pendingAutoPlay;

  public FeedCoverPresenter(FeedPlayBridge<PagePlayer> playerController) {
    this(playerController, 1);
  }

  public FeedCoverPresenter(FeedPlayBridge<PagePlayer> playerController, int layoutType) {
    this.playerController = playerController;
    this.layoutType = layoutType;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    Log.i("autoplay", "Cover-onCreate: ");
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    coverImage = (KwaiImageView) findView(R.id.iv_cover);
    pauseIcon = (ImageView) findView(R.id.feed_pause);
    playerLayout = findView(R.id.player_layout);
    pauseIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_home_feed_paly_normal));
  }

  @Override
  protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(feed, params);
    // Cleared so that a FeedWrapper seen for the previous feed in this recycled holder cannot lead
    // to a show log for the new one.
    this.pendingAutoPlay = false;
    updateCoverHeight();
    bindCover(feed);
    bindCoverClick();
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
    // position selects the action: 0 plays without forcing, and only in the India region; 1 seeks
    // the current player to event.status; 2 plays with force. event.count travels as the play
    // position.
    switch (event.position) {
      case 0:
        onPlayStateChanged(event.count);
        break;
      case 1:
        pauseIfCurrent(event.status);
        break;
      case 2:
        playVideo(event.count, true);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedWrapper wrapper) {
    // A repeat FeedWrapper only updates the flag. If the flag was already true and the feed
    // matches again, no second log is sent from here; a wrapper for another feed clears the flag.
    if (this.pendingAutoPlay) {
      this.pendingAutoPlay = Objects.equals(getModel(), wrapper.feed);
      return;
    }

    this.pendingAutoPlay = Objects.equals(getModel(), wrapper.feed);
    reportShowLog(wrapper.feed);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void bindCoverClick() {
    ((ViewGroup) coverImage.getParent()).setOnClickListener(this::onCoverClick);
  }

  private void onCoverClick(View v) {
    // Video feeds go through the bus and reach playVideo by way of onEvent; other feeds play
    // directly through playCover.
    if (FeedUtils.isVideo(getModel())) {
      postPlayEvent();
    } else {
      playCover();
    }
  }

  private void playCover() {
    if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
      int[] location = ViewUtils.getLocationInWindow(getView());
      ViewGroup playerParent = this.getView().findViewById(R.id.player_layout);
      // The offset is the holder's window y minus the status bar height; a holder at y 500 under a
      // 60 px status bar passes 440.
      playerController.play(getModel(), playerParent, location[1] - StatusBarUtils.getStatusBarHeight(getActivity()));
    }
  }

  private void postPlayEvent() {
    // Every registered presenter receives this, but only those whose model equals this feed act on
    // it; count 1 arrives as the play position.
    FeedViewState event = new FeedViewState(getModel(), 0);
    event.setCount(1);
    EventBus.getDefault().post(event);
  }

  private void onPlayStateChanged(int position) {
    if (FeedLayoutUtils.isIndiaRegion()) {
      playVideo(position, false);
    }
  }

  private void playVideo(int position, boolean force) {
    // Skips holders detached from a parent and feeds that are not videos.
    if (getView().getParent() == null || !FeedUtils.isVideo(getModel())) {
      return;
    }
    Log.i("autoplay", "playVideo:  feed :" + FeedUtils.getPhotoId(getModel()) + "  view: " + getView().hashCode());
    FeedLogger.logPhotoPlayClick(getType(), getModel());
    // Playback is placed in the cover image's parent, the same view group whose click listener
    // posts the play event.
    playerController.playAutoStart(getModel(), (ViewGroup) coverImage.getParent(), position, force);
  }

  private void pauseIfCurrent(int position) {
    // Seeks only when the shared controller currently holds this model's feed, so a holder whose
    // feed is not loaded there leaves the player alone.
    if (getModel().equals(playerController.getFeed())) {
      playerController.seekTo(position);
    }
  }

  private void updateCoverHeight() {
    // While a video plays, the layout keeps its size. Otherwise height = ceil(screenWidth ×
    // ratio): a 1080 px screen with a ratio of 1.25 capped to 1.125 gives 1215 px.
    if (playerController.isPlaying()) {
      return;
    }
    int height = (int) Math.ceil(ScreenUtils.getScreenWidth() * getAspectRatio());
    playerLayout.getLayoutParams().height = height;
    playerLayout.requestLayout();
  }

  private float getAspectRatio() {
    float aspectRatio = FeedUtils.getAspectRatio(getModel());
    // Ratios above 1.125 are capped only when the cover-height-limit experiment is on; lower
    // ratios pass through unchanged.
    if (aspectRatio > 1.125f && ExperimentFlags.isCoverHeightLimitEnabled()) {
      return 1.125f;
    } else {
      return aspectRatio;
    }
  }

  private void bindCover(Feed feed) {
    if (feed == null) {
      return;
    }
    // A feed without a user gets an empty image on a transparent placeholder, and no load starts.
    if (feed.mUser == null) {
      coverImage.setImageDrawable(null);
      coverImage.setPlaceHolderImage(new ColorDrawable(Color.TRANSPARENT));
      return;
    }
    // layoutType 0 fixes a 16:9 view. Other types use the inverse of the height-to-width ratio
    // from getAspectRatio, so 1.125 becomes about 0.889.
    if (this.layoutType == 0) {
      coverImage.setAspectRatio(16f / 9);
    } else {
      coverImage.setAspectRatio(1.0F / getAspectRatio());
    }

    String cdnUrl = FeedUtils.getThumbnailUrl(feed);
    ImageCallerContext imageParams = ImageCallerContext.newBuilder().setUrl(cdnUrl).setPhotoId(feed.mPhoto.mId).build();

    loadCoverImage(coverImage, feed, PhotoImageSize.MIDDLE, imageParams);
  }

  /**
   * The cover colour is set as the placeholder first. When createFeedRequests yields no requests,
   * a null controller is set and only that placeholder shows. Otherwise Fresco shows the first
   * request in the array that can be loaded, reuses the view's old controller and reports to
   * CoverImageListener.
   */
  public ImageRequest[] loadCoverImage(final KwaiImageView coverView, Feed feed, PhotoImageSize size,
                                       ImageCallerContext imageParams) {
    RealShowCoverParamsBuilder showCoverBuilder = new RealShowCoverParamsBuilder();
    ImageRequest[] imageRequests = ImageRequests.createFeedRequests(feed, size, new RealShowRequestListener(showCoverBuilder) {

    });
    DraweeController controller = null;

    coverView.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));

    if (imageRequests.length > 0) {
      PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
          .setCallerContext(imageParams)
          .setOldController(coverView.getController())
          .setControllerListener(new CoverImageListener(coverView, showCoverBuilder));
      controller = builder.setFirstAvailableImageRequests(imageRequests, false).build();
    }

    coverView.setController(controller);
    return imageRequests;
  }

  class CoverImageListener extends BaseControllerListener<ImageInfo> {
    KwaiImageView coverView;
    RealShowCoverParamsBuilder paramsBuilder;
    ImageCallerContext imageParams;

    CoverImageListener(KwaiImageView coverView, RealShowCoverParamsBuilder paramsBuilder) {
      this.coverView = coverView;
      this.paramsBuilder = paramsBuilder;
      // Writes the outer presenter's flag, so a new load marks the cover as not loaded until
      // onFinalImageSet runs.
      coverLoaded = false;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
      super.onSubmit(id, callerContext);
      if (callerContext instanceof ImageCallerContext) {
        imageParams = (ImageCallerContext) callerContext;
      }
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
      Feed feed = getModel();
      // If the model or its user is gone when the image arrives, the callback ends without logging
      // and coverLoaded stays false.
      if (feed == null || feed.mUser == null) {
        return;
      }

      EventBus.getDefault().post(new FeedCoverSetEvent(feed, paramsBuilder.buildCoverParams()));
      // The load time is taken here and drawFinish subtracts it, so the logged duration runs from
      // the final image being set to the first draw after that.
      setDrawListener(feed, SystemClock.elapsedRealtime());
      coverLoaded = true;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
      super.onFailure(id, throwable);
      FeedMessageLogger.logMessage(throwable.getMessage());
    }

    private void setDrawListener(final Feed feed, final long loadTimeMs) {
      coverView.setOnDrawListener(new KwaiImageView.DrawListener() {
        @Override
        public void drawFinish() {
          // The listener is removed first, so the timing and show log run for one draw only.
          coverView.clearDrawListener();
          final long drawTimeMs = SystemClock.elapsedRealtime() - loadTimeMs;
          // The duration log needs a non-empty track id. The show log below runs regardless, for
          // the model bound at draw time rather than the captured feed.
          if (!TextUtils.isEmpty(feed.mPassBack.mTrackId)) {
            EventLogger.logFeedActionDuration(feed, getCount(), 804, drawTimeMs);
          }

          reportShowLog(getModel());
        }
      });
    }
  }

  protected int getType() {
    return (int) getExtra(1);
  }

  private boolean isCoverLoaded() {
    return this.coverLoaded;
  }

  private void reportShowLog(Feed feed) {
    // All three must hold: the feed is an image set, the cover has loaded, and a matching
    // FeedWrapper is pending.
    if (!FeedUtils.isImageSet(feed) || !isCoverLoaded() || !this.pendingAutoPlay) {
      return;
    }

    ClientEvent.ClientPageMessage message = new ClientEvent.ClientPageMessage();
    message.type = 4;
    message.page = 285;
    message.url = String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", getType());
    message.params = FeedUtils.buildLogParams(feed).toString();

    VideoStatLogger logger = new VideoStatLogger();
    logger.setSessionId(FeedUtils.getPhotoId(feed));
    logger.setPlayMode(2);
    logger.setEnterBundle(message);
    logger.report();
  }
}
