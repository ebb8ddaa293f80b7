/*
 * Turns the delete button into a confirm-then-delete flow. A click logs the event and shows a
 * confirmation dialog, and the positive button sends a delete request for the feed's photo id. A
 * successful response removes the feed from the hosting fragment and posts a StatusFeedsEvent, so
 * EventBus subscribers learn which status was deleted. Request errors go to ApiErrorObserver, and
 * the feed is not removed.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.drawable.DetailDrawables;
import com.dalrario.kwik.detail.status.log.StatusDetailLogger;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.detail.remove.FeedRemover;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.kwik.status.event.StatusFeedsEvent;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeletePresenter extends DetailPresenter {

  private TextView deleteView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    deleteView = (TextView) findView(R.id.delete_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);

    if (!isModelBound()) {
      deleteView.setCompoundDrawables(
          null,
          DetailDrawables.createScaledDrawable(R.drawable.ic_universal_trashbin),
          null, null);

      deleteView.setOnClickListener(view -> onDeleteClick(view));
    }
  }

  private void onDeleteClick(View view) {
    performDelete();
  }

  void performDelete() {
    // Logging happens before the dialog, so a click counts even when the user cancels.
    StatusDetailLogger.logDelete();
    showConfirmDialog();
  }

  private void showConfirmDialog() {
    DesignAlertDialog dialog = new DesignAlertDialog.Builder()
        .setTitle(R.string.sure_to_delete_file)
        .setNegativeColorRes(R.color.color_177fe2)
        .setPositiveColorRes(R.color.color_e52556)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.delete, dialog1 -> onConfirmDelete(dialog1))
        .build();
    // The Android context must be a HostActivity or this cast throws.
    DialogUtils.showFragment((HostActivity) getAndroidContext(), dialog);
  }

  private void onConfirmDelete(DesignAlertDialog dialog) {
    deleteFeed();
  }

  @SuppressLint("CheckResult")
  private void deleteFeed() {
    // The feed is captured before the request, so the event posted on success names the feed this
    // click was about.
    final Feed feed = getModel().getFeed();

    List<String> ids = new ArrayList<>();
    ids.add(FeedUtils.getPhotoId(feed));

    StatusApiProvider.getApi().deleteStatuses(ids)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(response -> onDeleteResult(feed, response), new ApiErrorObserver());
  }

  private void onDeleteResult(Feed feed, ApiResponse response) {
    // The photo id is read from the model when the response arrives, while the event below uses
    // the feed captured at click time.
    FeedRemover.removeFeed(getModel().getPhotoId(), getContext2().fragment);

    List<Feed> deletedStatuses = new ArrayList<>();
    deletedStatuses.add(feed);
    EventBus.getDefault().post(new StatusFeedsEvent(deletedStatuses));
  }

}
