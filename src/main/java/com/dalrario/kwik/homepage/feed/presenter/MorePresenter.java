/*
 * Drives a feed card's overflow menu. On each bind onModelBound builds a fresh BottomMenuDialog
 * builder. The user's own feed gets Delete; a feed with a follow or pending follow gets Report
 * alone; any other feed gets Dislike and Report. A tap on the more icon logs the tap and shows the
 * built dialog. Dislike and Report need login first and retry after a successful login. Dislike
 * sends negative feedback and then posts the photo id. Report opens a web page. Delete asks for
 * confirmation, calls deletePhoto and posts a FeedUpdateEvent for the feed.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;


import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.dialog.BottomMenuDialog.MenuItem;
import com.dalrario.kwik.design.dialog.BottomMenuDialog.OnMenuItemClickListener;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.holder.MessageHolder;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.util.FeedUrlUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewParams;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;

import org.greenrobot.eventbus.EventBus;

public class MorePresenter extends BaseViewHolder<Feed> {
   private ImageView moreView;
   private BottomMenuDialog.Builder moreMenu;

   public void confirmDelete() {
      // Only the positive button has a handler. Pressing ok calls onDeleteConfirmed, which sends
      // the delete request.
      DialogUtils.showFragment(this.getActivity(), (new DesignAlertDialog.Builder()).setCancelable(true).setTitle(com.dalrario.kwik.R.string.are_you_sure_to_remove).setPositiveColorRes(com.dalrario.kwik.R.color.color_e52556).setNegativeColorRes(com.dalrario.kwik.R.color.color_177fe2).setPositiveButton(com.dalrario.kwik.R.string.ok, dialog -> this.onDeleteConfirmed(dialog)).build());
   }

   void dislikeFeed() {
      // Login is checked when the item is chosen. After a successful login the callback calls
      // requestDislike directly, so the check is not repeated.
      if (Me.get().isLoggedIn()) {
         this.requestDislike();
      } else {
         ModuleLoader.getModule(LoginModuleBridge.class).login(this.getActivity(), 0, (String)null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent intent) {
               MorePresenter.this.requestDislike();
            }
         });
      }

   }

   @SuppressLint("CheckResult")
   private void requestDislike() {
      // Results are observed on the main thread, so the toast and the EventBus post in
      // onDislikeSuccess run there. Any error goes to ErrorHandler.
      this.dislike(this.getModel()).observeOn(RxSchedulers.MAIN).subscribe(response -> this.onDislikeSuccess(response), error -> onDislikeError(error));
   }

   private io.reactivex.Observable<CommonResponse> dislike(Feed feed) {
      // The feedback request carries the photo id, the pass-back source type and exp tag, and a
      // photo URL built by FeedUrlUtils with an empty second argument. The result is then mapped
      // through ResponseFunction.
      return ServiceRegistry.getApiService().sendNegativeFeedback(feed.mPhoto.mId, feed.mPassBack.mSourceType, FeedUrlUtils.buildPhotoUrl(feed, ""), feed.mPassBack.mExpTag).map(new ResponseFunction<>());
   }

   void reportFeed() {
      if (Me.get().isLoggedIn()) {
         this.openReportPage();
      } else {
         ModuleLoader.getModule(LoginModuleBridge.class).login(this.getActivity(), 0, (String)null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent intent) {
               MorePresenter.this.openReportPage();
            }
         });
      }

   }

   private void openReportPage() {
      WebViewParams reportInfo = new WebViewParams();
      // getActivity is cast to HostActivity. Its current URL and referer become the report page's
      // refer and preRefer.
      reportInfo.refer = ((HostActivity)this.getActivity()).getUrl();
      reportInfo.preRefer = ((HostActivity)this.getActivity()).getReferer();
      reportInfo.sourceType = "photo";
      reportInfo.photoId = FeedUtils.getPhotoId(this.getModel());
      WebViewIntentParams params = new WebViewIntentParams(UrlParams.appendReportParams(UrlConstants.reportUrl, reportInfo), "ks://report");
      this.getActivity().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
   }

   protected int getPosition() {
      // Extra key 1 must hold an Integer. A missing value makes the unboxing throw
      // NullPointerException.
      return (Integer)this.getExtra(1);
   }

   private boolean isOwnFeed() {
      // Own feed means the logged-in user equals the feed's author converted through
      // FollowStateHelper.toQUser.
      return Me.get().equals(FollowStateHelper.toQUser(this.getModel().mUser));
   }

   private boolean isReportOnly() {
      // When this returns true, Dislike is left out of the menu and only Report is offered.
      return FollowStateHelper.hasFollowOrPending(this.getModel());
   }

   @SuppressLint("CheckResult")
   private void requestDelete() {
      // The photo is identified by its author id and photo id. Success is handled on the main
      // thread by onConfirmDelete, and errors by onDeleteError.
      ServiceRegistry.getApiService().deletePhoto(FeedUtils.getAuthorId(this.getModel()), FeedUtils.getPhotoId(this.getModel())).observeOn(RxSchedulers.MAIN).subscribe(response -> this.onConfirmDelete(response), error -> onDeleteError(error));
   }

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      // The icon is styled only when isModelBound returns false at this point. The listener and
      // the menu below are reset on every bind.
      if (!this.isModelBound()) {
         this.moreView.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_more, R.color.color_000000_alpha_54, R.color.color_000000_alpha_54, false));
      }

      this.moreView.setOnClickListener(view -> this.onMoreClick(view));
      // The builder is recreated on each bind because items are only ever added to it. Reusing it
      // would pile up duplicate entries from earlier feeds.
      this.moreMenu = new BottomMenuDialog.Builder();
      // The own-feed check comes first, so the user's own feed gets only Delete, whatever its
      // follow state.
      if (this.isOwnFeed()) {
         this.moreMenu.addItem(new MenuItem(R.string.delete));
      } else if (this.isReportOnly()) {
         this.moreMenu.addItem(new MenuItem(R.string.report));
      } else {
         this.moreMenu.addItem(new MenuItem(R.string.dislike));
         this.moreMenu.addItem(new MenuItem(R.string.report));
      }

      this.moreMenu.setMenuItemListener(new OnMenuItemClickListener() {
         @Override
         public void onMenuItemClick(int itemId) {
            // The menu items were created from string resource ids, so the chosen item is matched
            // against those same ids. Delete, unlike the other two items, is not logged here.
            if (itemId == R.string.dislike) {
               FeedLogger.logDislikeClick(MorePresenter.this.getPosition(), MorePresenter.this.getModel());
               MorePresenter.this.dislikeFeed();
            } else if (itemId == R.string.report) {
               FeedLogger.logReportClick(MorePresenter.this.getPosition(), MorePresenter.this.getModel());
               MorePresenter.this.reportFeed();
            } else if (itemId == R.string.delete) {
               MorePresenter.this.confirmDelete();
            }

         }
      });
   }

   private void onConfirmDelete(ApiResponse response) {
      ReportUtil.report(0, 1);
      // Announces the deletion of the bound feed on the default EventBus after the server call
      // succeeds.
      EventBus.getDefault().post(new FeedUpdateEvent(this.getModel(), 6));
   }

   private void onDeleteConfirmed(DesignAlertDialog dialog) {
      this.requestDelete();
   }

   private static void onDeleteError(Throwable error) {
      ErrorHandler.handleError(error);
   }

   private static void onDislikeError(Throwable error) {
      ErrorHandler.handleError(error);
   }

   private void onDislikeSuccess(CommonResponse response) {
      // The photo id of the bound feed is posted in a MessageHolder before the success toast is
      // shown.
      EventBus.getDefault().post(new MessageHolder(FeedUtils.getPhotoId(this.getModel())));
      ToastUtil.normal(this.getActivity().getString(R.string.dislike_feed_success_detail));
   }

   private void onMoreClick(View view) {
      FeedLogger.logMoreClick(this.getPosition(), this.getModel());
      // A new dialog is built from the current builder on each tap, so it always reflects the menu
      // set at the last bind.
      DialogUtils.showFragment(this.getActivity(), this.moreMenu.build());
   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      this.moreView = (ImageView)this.findView(R.id.feed_more);
   }
}
