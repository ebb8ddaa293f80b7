/*
 * Shows up to three cover images of a recommended user's representative works and turns a tap on
 * one into a detail page, a click log and a feedback callback. onModelBound passes slots 0, 1 and
 * 2 to bindCover, which builds Fresco requests for the feed at that index or hides the slot when
 * the feed is missing. Clicks go through onCoverClicked and handleCoverClick to openDetail,
 * logPhotoClick and notifyFeedClick, in that order. The presenter registers on the default
 * EventBus in onViewBound and unregisters in onDestroy. While registered, UserResult events update
 * the follow state of the bound user's works.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import android.view.View;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.view.ViewClickBinder;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoCoversPresenter extends BaseViewHolder<UserWorks> {

  /**
   * One view per cover slot; slot n shows mRepresentativeWorks.get(n).
   */
  KwaiImageView coverView1;
  KwaiImageView coverView2;
  KwaiImageView coverView3;
  /**
   * Receives user feedback for cover clicks; when null, notifyFeedClick does nothing.
   */
  PymkLogger callback;


  public PhotoCoversPresenter(PymkLogger callback) {
    this.callback = callback;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView1 = (KwaiImageView) this.findView(R.id.photo_cover1);
    coverView2 = (KwaiImageView) this.findView(R.id.photo_cover2);
    coverView3 = (KwaiImageView) this.findView(R.id.photo_cover3);

    // The check stops a view that is bound again from registering twice, since EventBus rejects a
    // second registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(UserWorks model, ItemBindParams params) {
    super.onModelBound(model, params);
    // A null model leaves the three views as they were, including their earlier click handlers.
    if (model == null) {
      return;
    }

    this.bindCover(coverView1, model, 0);
    this.bindCover(coverView2, model, 1);
    this.bindCover(coverView3, model, 2);
  }

  /**
   * Example: with two works, slots 0 and 1 load images and slot 2 becomes INVISIBLE, which keeps
   * its space in the row so the other covers do not shift.
   */
  private void bindCover(KwaiImageView view, UserWorks userWorks, int pos) {
    Feed feed = this.getFeedAt(userWorks.mRepresentativeWorks, pos);
    if (feed != null && feed.mPhoto != null && feed.mUser != null) {
      ImageRequest[] imgRequests = ImageRequests
          .createFeedRequests(feed, PhotoImageSize.SMALL, null);
      // With no request the method returns before the click is bound, so the view keeps its
      // previous visibility and listener.
      if (CollectionUtils.isEmpty(imgRequests)) {
        return;
      }

      view.setVisibility(View.VISIBLE);
      // The caller context carries the first request's URL and the photo id along with the image
      // load.
      ImageCallerContext controller = ((ImageCallerContext.newBuilder()
          .setUrl(imgRequests[0].getSourceUri().toString())).setPhotoId(feed.mPhoto.mId)).build();
      // A solid color derived from the feed fills the view until an image arrives.
      view.setPlaceHolderImage(new ColorDrawable(FeedUtils.getCoverColor(feed)));
      // setOldController lets Fresco reuse the view's current controller. The requests are tried
      // in order, and the first one that loads is shown.
      AbstractDraweeController drawController = imgRequests.length > 0 ? Fresco.newDraweeControllerBuilder()
          .setCallerContext(controller).setOldController(view.getController())
          .setFirstAvailableImageRequests(imgRequests, false)
          .build() : null;

      view.setController(drawController);
    } else {
      view.setVisibility(View.INVISIBLE);
    }

    // Each bind replaces the listener, so it captures the feed and slot index of the current
    // model.
    ViewClickBinder.bindClick(view, (v) -> {
      this.onCoverClicked(view, feed, pos, v);
    });
  }

  private void onCoverClicked(KwaiImageView coverView, Feed feed, int pos, Object v) {
    this.handleCoverClick(coverView, feed, pos);
  }

  // Carries the changed user's state over to each of their representative works.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UserResult userEvent) {
    // Only events for the user bound to this row are applied.
    if (userEvent != null && userEvent.user != null && TextUtils
        .equals(userEvent.user.mId, this.getModel().mUser.getUserId())) {
      for (int i = 0; i < this.getModel().mRepresentativeWorks.size(); ++i) {
        // Each representative work, not just the three shown, gets the follow state read from the
        // event's user.
        FollowStateHelper
            .setFollowState(this.getFeedAt(this.getModel().mRepresentativeWorks, i),
                FollowStateHelper.getFollowState(userEvent.user));
      }
    }

  }

  private void handleCoverClick(KwaiImageView coverView, Feed feed, int pos) {
    // The detail page opens first; then the click log and the feedback callback run with the same
    // feed and slot index.
    this.openDetail(pos);
    this.logPhotoClick(feed, pos);
    this.notifyFeedClick(feed, pos);
  }

  void openDetail(int pos) {
    // Pages only over the works already held by the model, so nothing is requested.
    BaseFeedPresenter<FeedResponse> presenter = new BaseFeedPresenter<FeedResponse>() {
      @Override
      protected Observable<FeedResponse> onCreateRequest() {
        return null;
      }
    };
    // All representative works are added, not only the three shown, so the detail page holds every
    // work and pos selects the tapped one.
    Iterator params = this.getModel().mRepresentativeWorks.iterator();

    while (params.hasNext()) {
      presenter.add((Feed) params.next());
    }

    // The activity must be a HostActivity or the cast throws; the result callback ignores a
    // successful result.
    DetailParams params1 = ((new DetailParams.Builder(1)).setSinglePage(false))
        .setPageList(presenter).setPosition(pos).build();
    ((HostActivity) this.getActivity()).
        startActivityForCallback(ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params1), 1025,
            new ActivityResultCallback2() {
          @Override
          public void onResultOk(Intent data) {}
        });
  }

  private void notifyFeedClick(Feed feed, int position) {
    if (this.callback != null) {
      this.callback.logUserFeedback(this.getModel().mUser, FeedUtils.getPhotoId(feed),
          position);
    }

  }

  private void logPhotoClick(Feed feed, int position) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = StringUtils3.toStringOrEmpty(elementPackage.name);
    elementPackage.authorId = Long.valueOf(FeedUtils.getAuthorId(feed));
    elementPackage.type = 1;
    elementPackage.photoId = StringUtils3.toStringOrEmpty(FeedUtils.getPhotoId(feed));
    elementPackage.llsid = StringUtils3.toStringOrEmpty(FeedUtils.getLlsid(feed));
    elementPackage.index = position;
    ClientStat2 stat = new ClientStat2();
    stat.elementPackage = elementPackage;
    // Reported as a click with the action name and type given, carrying the element package built
    // above.
    LogReporter.newClickLogBuilder().setActionName("search_photo_click").setActionType(805)
        .setContentPackage(stat).report();
  }

  /**
   * Returns null for a null list or an index past the end, for example pos 2 on a two-item list.
   */
  private Feed getFeedAt(List<Feed> feeds, int pos) {
    if (feeds != null && feeds.size() > pos) {
      return feeds.get(pos);
    }
    return null;
  }

}
