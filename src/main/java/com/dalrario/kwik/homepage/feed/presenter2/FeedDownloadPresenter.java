/*
 * Shows a feed's download count beside a grey download icon and starts a download when the icon's
 * container is clicked. A click first requests storage permission, passing downloadFeed as the
 * callback. startDownload then either starts the download at once or sends the user to login and
 * retries on success. DownloadTarget events from EventBus refresh the count for the matching feed.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.download.request.DownloadTarget;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.download.DownloadToastHelper;
import com.dalrario.kwik.feedoperator.download.FeedDownloadManager;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDownloadPresenter extends BaseViewHolder<Feed> {
  private static final int iconSize = DensityUtils.dpToPx(21);
  private TextView downloadView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    downloadView = (TextView) findView(R.id.feed_download);
  }

  @Override
  protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(feed, params);
    // The icon and text colour are applied only while isModelBound() is false; the count below
    // updates on every bind.
    if (!isModelBound()) {
      downloadView.setTextColor(ColorStateLists.getColorStateList(R.color.color_9e9e9e));
      Drawable drawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_single_feed_download,
          R.color.color_9e9e9e, 0, false);
      drawable.setBounds(0, 0, iconSize, iconSize);
      // Relative bounds put the icon at the start edge, which is the right side in right-to-left
      // layouts.
      downloadView.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    ((ViewGroup) downloadView.getParent()).setOnClickListener(this::onDownloadClick);
    downloadView.setText(NumberFormatter.formatCount(FeedUtils.getDownloadCount(feed)));
  }

  private void onDownloadClick(View v) {
    PermissionRequester.requestStoragePermission((FragmentActivity) getActivity(), this::downloadFeed);
  }

  private void downloadFeed() {
    this.startDownload(getModel());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadTarget event) {
    // The event's url field is compared with the photo id, and only a match refreshes the count.
    if (TextUtils.equals(FeedUtils.getPhotoId(getModel()), event.url)) {
      downloadView.setText(NumberFormatter.formatCount(FeedUtils.getDownloadCount(getModel())));
    }
  }

  @SuppressLint("CheckResult")
  void startDownload(Feed feed) {
    // The click is logged on every call, so a download that goes through login logs once before
    // login and again on the retry.
    FeedLogger.logDownloadClick((int) getExtra(1), getModel());
    // The download starts directly when the experiment allows downloads without login or the user
    // is logged in. Otherwise login runs, and onResultOk calls startDownload again with the
    // current model.
    if (ExperimentFlags.isDownloadWithoutLoginEnabled() || Me.getInstance().isLoggedIn()) {
      FeedDownloadManager.getInstance().download(feed);
      DownloadToastHelper.showDownloadStartToast(getAndroidContext());
    } else {
      ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 0,
          ResourceUtils.getFormattedString(R.string.download_to_login), new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
              startDownload(getModel());
            }
          });
    }
  }
}
