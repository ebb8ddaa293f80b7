/*
 * Binds the detail page's avatar image and its click. On each model bind it cancels any pending
 * load and builds avatar image requests on a background scheduler. It applies them on the main
 * thread only if the presenter still holds the same model. A click reports the head click, opens
 * the profile through the detail fragment and sets avatarLoaded. A later enabled ToggleFlag
 * consumes that flag and posts a PlayState on the page's shared event bus. Bus registration and
 * the pending load are both released in onDestroy.
 */
package com.dalrario.kwik.detail.presenter2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.flag.ToggleFlag;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.util.AvatarRingUtil;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.view.ViewClickBinder;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarPresenter extends DetailPresenter {
  private KwaiBindableImageView avatarView;

  /**
   * The in-flight avatar load, disposed before each new load and on destroy so a result for an
   * earlier model is dropped rather than delivered.
   */
  private Disposable imageSubscription;

  /**
   * Set only by a click and cleared on every bind, so each click can cause at most one PlayState
   * post from onEvent.
   */
  private boolean avatarLoaded;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    avatarView = (KwaiBindableImageView) findView(R.id.iv_detail_avatar);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailPageComponents context) {
    super.onModelBound(model, context);

    // One-time setup runs only while isModelBound() is false, so the click binding and event bus
    // registration are not repeated on rebinds; greenrobot EventBus throws if the same subscriber
    // registers twice.
    boolean first = !isModelBound();

    if (first) {
      avatarView.setPlaceHolderImage(R.drawable.img_placeholder_avatar);
      ViewClickBinder.bindClick(avatarView, this::onAvatarClick);

      getContext2().eventBus.register(this);
    }

    // Disposing first means a slow load for the previous model cannot overwrite the view after the
    // new load starts.
    if (imageSubscription != null) {
      imageSubscription.dispose();
    }
    loadAvatar(model);

    // The ring is redrawn from the user's grade on every bind, so a reused view never keeps the
    // previous user's ring.
    AvatarRingUtil.addAvatarRing((KwaiImageView) avatarView, model.feed.mUser.mGrade);

    // A click made on a previous model must not trigger a PlayState for this one.
    avatarLoaded = false;
  }

  private void onAvatarClick(Object view) {
    trackClick();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterFromEvents();

    if (imageSubscription != null) {
      imageSubscription.dispose();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ToggleFlag event) {
    // Only an enabled flag that arrives after a click posts the event; the flag is cleared first
    // so repeated events post once.
    if (event.enabled && avatarLoaded) {
      avatarLoaded = false;
      getContext2().eventBus.post(new PlayState());
    }
  }

  void trackClick() {
    FeedDownloadStats.reportHeadClick(getModel());
    getContext2().activity.getDetailFragment().openProfile();

    avatarLoaded = true;
  }

  private void loadAvatar(final DetailFeed model) {
    // The current controller is read before the async work so the new controller can reuse it
    // through setOldController.
    final DraweeController controller = this.avatarView.getController();

    // buildRequests runs on the ASYNC scheduler and its result is handled on MAIN; a failure is
    // only printed by onLoadError.
    imageSubscription = Observable.fromCallable(() -> buildRequests(model))
        .subscribeOn(KwaiSchedulers.ASYNC)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(r -> applyAvatarRequests(model, controller, r), AvatarPresenter::onLoadError);
  }

  private static ImageRequest[] buildRequests(DetailFeed model) {
    return ImageRequests.createAvatarRequests(model.getUser(), 200);
  }

  private void applyAvatarRequests(DetailFeed model, DraweeController oldController,
                                   ImageRequest[] requests) {
    // If the model has been changed, do nothing.
    if (model != getModel()) {
      return;
    }

    // With tryCacheOnlyFirst set to false, Fresco goes straight to loading the requests in order
    // and shows the first one that succeeds.
    AbstractDraweeController controller = (Fresco.newDraweeControllerBuilder().setOldController(oldController))
        .setFirstAvailableImageRequests(requests, false)
        .build();
    this.avatarView.setController(controller);
  }

  private static void onLoadError(Throwable e) {
    e.printStackTrace();
  }
}
