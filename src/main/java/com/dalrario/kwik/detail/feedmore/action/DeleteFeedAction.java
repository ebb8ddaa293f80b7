/*
 * Deletes a feed on the server after the user confirms in an alert dialog.
 * requestDelete(HostActivity, Feed) first makes sure the user is logged in. It then creates a
 * FeedDeleteController, calls onOpen and shows the dialog. Each outcome reports to that
 * controller: onExit for cancel or the negative button, onClose for a server success, and onAction
 * with a stack trace for a failure. On success a FeedUpdateEvent is posted on the default EventBus
 * so other parts of the app can react to the removal.
 */
package com.dalrario.kwik.detail.feedmore.action;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.logging.FeedDeleteController;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.ReportUtil;
import com.dalrario.util.DialogUtils;

public final class DeleteFeedAction {

  /**
   * When the user is logged out, no dialog is shown. Login starts with request code 13, and this
   * method runs again with the same host and feed only on an OK result.
   */
  public static void requestDelete(final HostActivity host, final Feed feed) {
    // Retry once the user has logged in.
    if (!Me.current().isLoggedIn()) {
      ModuleLoader.getModule(LoginModuleBridge.class).login(host, 13,
          null, new ActivityResultCallback2() {
            @Override
            public void onResultOk(final Intent data) {
              DeleteFeedAction.requestDelete(host, feed);
            }
          });
      return;
    }

    // A new controller is made for each dialog, and all three listeners capture it, so its
    // lifecycle calls belong to this one confirmation.
    final FeedDeleteController controller = new FeedDeleteController(feed);
    controller.onOpen();

    DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
        .setCancelable(true)
        .setMessage(R.string.are_you_sure_to_remove)
        .setPositiveColorRes(R.color.color_e52556)
        .setNegativeColorRes(R.color.color_177fe2)
        .setPositiveButton(R.string.ok, (dialog) ->
            DeleteFeedAction.onConfirmed(feed, controller, dialog))
        .setNegativeButton(R.string.cancel, (dialog) ->
            DeleteFeedAction.onNegative(controller, dialog))
        .setOnCancelListener((dialog) ->
            DeleteFeedAction.onCancel(controller, dialog));
    DesignAlertDialog dialog = builder.build();
    DialogUtils.showFragment(host, dialog);
  }

  /**
   * Confirming calls the private two-argument overload, which sends the request; the dialog
   * argument is unused.
   */
  private static void onConfirmed(final Feed feed, final FeedDeleteController controller,
                                  final DesignAlertDialog dialog) {
    requestDelete(feed, controller);
  }

  private static void onNegative(final FeedDeleteController controller,
                                 final DesignAlertDialog dialog) {
    controller.onExit();
  }

  private static void onCancel(final FeedDeleteController controller,
                               final DialogInterface dialog) {
    controller.onExit();
  }

  /**
   * The Disposable returned by subscribe is dropped, hence the CheckResult suppression; nothing
   * here disposes the request.
   */
  @SuppressLint("CheckResult")
  private static void requestDelete(final Feed feed, final FeedDeleteController controller) {
    // The author and photo ids come from FeedUtils. Results arrive on RxSchedulers.main, so the
    // controller calls and the event post run there.
    PhotoDetailApi.getService().deletePhoto(FeedUtils.getAuthorId(feed), FeedUtils.getPhotoId(feed))
        .observeOn(RxSchedulers.main)
        .subscribe(
            (result) -> DeleteFeedAction.onDeleteSuccess(controller, feed, result),
            (e) -> DeleteFeedAction.onDeleteError(controller, e)
        );
  }

  /**
   * The response body is ignored, and reaching this callback counts as success. The controller is
   * closed first, then ReportUtil is called, then an update event of type 6 carrying the feed is
   * posted.
   */
  private static void onDeleteSuccess(final FeedDeleteController controller, final Feed feed,
                                      final ApiResponse response) {
    controller.onClose();
    ReportUtil.report(0, 1);

    FeedUpdateEvent event = new FeedUpdateEvent(feed, 6);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
  }

  /**
   * The full stack trace string goes to the controller before ErrorHandler handles the error. No
   * event is posted, so listeners keep the feed.
   */
  private static void onDeleteError(final FeedDeleteController controller, final Throwable e) {
    controller.onAction(Log.getStackTraceString(e));
    ErrorHandler.handleError(e);
  }

}
