/*
 * Shows a feed's download count with an icon and starts a download when the card's download area
 * is tapped. onViewBound registers the holder on the default EventBus and finds the count view.
 * onModelBound styles the view, attaches the click listener and writes the count. onEvent
 * refreshes the count when a matching DownloadTarget arrives, and onDestroy unregisters the
 * holder. A tap first goes through the storage permission request. startDownload then either
 * downloads at once or asks the user to log in and retries after a successful login.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.download.request.DownloadTarget;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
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

public class DownloadPresenter extends BaseViewHolder<Feed> {
   /**
    * Computed once for the class from 24 dp, so every instance uses the same square icon size in
    * pixels.
    */
   private static final int iconSize = DensityUtils.dpToPx(24.0F);
   private TextView downloadView;

   /**
    * Delivered on the main thread, so the TextView can be written directly. Every registered
    * holder receives every event and filters it by comparing its photo id with target.url.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(DownloadTarget target) {
      if (TextUtils.equals(FeedUtils.getPhotoId(this.getModel()), target.url)) {
         this.downloadView.setText(NumberFormatter.formatCount(FeedUtils.getDownloadCount(this.getModel())));
      }
   }

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      // The icon and text color are set only when isModelBound returns false at this point. The
      // click listener and the count below are set on every bind, because the bound feed may
      // change.
      if (!this.isModelBound()) {
         this.downloadView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
         Drawable icon = DesignDrawables.selectableStateNoPress(R.drawable.ic_placeholder_download, R.color.color_000000_alpha_54, 0, false);
         int size = iconSize;
         // setCompoundDrawablesRelative draws with the drawable's existing bounds, so without this
         // call the icon would have zero size.
         icon.setBounds(0, 0, size, size);
         this.downloadView.setCompoundDrawablesRelative(icon, (Drawable)null, (Drawable)null, (Drawable)null);
      }

      ((ViewGroup)this.downloadView.getParent()).setOnClickListener(view -> this.onDownloadClick(view));
      this.downloadView.setText(NumberFormatter.formatCount(FeedUtils.getDownloadCount(feed)));
   }

   private void onDownloadClick(View view) {
      // The rating scheduler is notified on each tap before the permission request, whether or not
      // the permission is granted.
      RatingScheduler.onAppStart((HostActivity)this.getActivity());
      // downloadCurrentFeed reads getModel when the permission callback runs, not when the tap
      // happened.
      PermissionRequester.runWithStoragePermission((FragmentActivity)this.getActivity(), () -> this.downloadCurrentFeed());
   }

   private void downloadCurrentFeed() {
      this.startDownload(this.getModel());
   }

   @SuppressLint({"CheckResult"})
   void startDownload(Feed feed) {
      // The click is logged before the login check. A tap that leads to the login screen is
      // therefore logged, and a successful login logs again when startDownload runs a second time.
      FeedLogger.logDownloadClick((Integer)this.getExtra(1), this.getModel());
      // The download proceeds if the experiment flag allows downloading without login, or if the
      // user is already logged in. Otherwise the login screen is opened with a download-specific
      // message.
      if (ExperimentFlags.isDownloadWithoutLoginEnabled() || Me.get().isLoggedIn()) {
         FeedDownloadManager.getInstance().download(feed);
         DownloadToastHelper.showDownloadStartToast(this.getAndroidContext());
      } else {
         ModuleLoader.getModule(LoginModuleBridge.class).login(this.getActivity(), 0, ResourceUtils.getFormattedString(R.string.download_to_login, new Object[0]), new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent intent) {
               DownloadPresenter presenter = DownloadPresenter.this;
               // The retry passes getModel rather than the original feed argument, so it downloads
               // whichever feed the holder is bound to when login finishes.
               presenter.startDownload(presenter.getModel());
            }
         });
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onViewBound. Without it, the bus would keep delivering
      // events to a destroyed holder.
      EventBus.getDefault().unregister(this);
   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      // EventBus throws if the same subscriber is registered twice, so this guard lets onViewBound
      // run again safely.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      this.downloadView = (TextView)this.findView(R.id.feed_download);
   }
}
