/*
 * Drives the post button and its success toast. A click first needs a logged-in user; otherwise it
 * starts login and retries when that returns OK. Then a local feed is handed to StatusManager,
 * while a remote one is posted by photo id through StatusPoster. The presenter also listens on
 * EventBus for StatusIdEvent and shows a success toast when the event's id equals the path of the
 * feed's video URL.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.drawable.DetailDrawables;
import com.dalrario.kwik.detail.status.log.StatusDetailLogger;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.status.event.StatusIdEvent;
import com.dalrario.kwik.status.manager.StatusManager;
import com.dalrario.kwik.status.manager.StatusPoster;
import com.dalrario.kwik.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostPresenter extends DetailPresenter {

  private TextView postView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    postView = (TextView) findView(R.id.post_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);

    if (!isModelBound()) {
      postView.setCompoundDrawables(
          null,
          DetailDrawables.createScaledDrawable(R.drawable.ic_status_upload),
          null, null);
      postView.setOnClickListener(view -> onPostClick(view));
      // EventBus throws if the same subscriber registers twice, so this must run only while
      // isModelBound() is false; onDestroy unregisters it.
      EventBus.getDefault().register(this);
    }
  }

  private void onPostClick(View view) {
    performPost();
  }

  @Override
  protected void onDestroy() {
    // The check lets destroy run even when registration never happened, for example when no model
    // was ever bound.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @SuppressLint("CheckResult")
  void performPost() {
    if (!Me.get().isLoggedIn()) {
      ModuleLoader.getModule(LoginModuleBridge.class)
          .login(Activities.current(), 0, null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
              // On an OK login result the whole flow restarts, which checks the login state again.
              performPost();
            }
          });
      return;
    }

    StatusDetailLogger.logPost(isLocalFeed());

    final Feed feed = getModel().getFeed();
    if (isLocalFeed()) {
      ToastUtil.normal(R.string.posting);

      List<Feed> deletedStatuses = new ArrayList<>();
      deletedStatuses.add(feed);
      StatusManager.getInstance().addFeeds(deletedStatuses);
    } else {
      // A remote feed is posted by its photo id, in a one-element list.
      List<String> ids = new ArrayList<>();
      ids.add(FeedUtils.getPhotoId(feed));

      StatusPoster.postStatuses(ids);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(StatusIdEvent event) {
    DetailFeed detail = getModel();
    if (detail == null) {
      return;
    }

    Feed feed = detail.feed;
    if (feed == null) {
      return;
    }

    // Matches on the path part of the video URL only, so a URL whose path is /a/b.mp4 matches a
    // statusId of "/a/b.mp4" whatever its scheme or host.
    String path = Uri.parse(FeedUtils.getVideoUrl(feed)).getPath();
    if (TextUtils.equals(path, event.statusId)) {
      ToastUtil.normal(R.string.post_success);
    }
  }
}
