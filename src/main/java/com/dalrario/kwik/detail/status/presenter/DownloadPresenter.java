/*
 * Wires the download button. A click asks for storage permission first; the permission callback
 * then logs the download and opens the status previewer for the feed, passing whether it is local.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.drawable.DetailDrawables;
import com.dalrario.kwik.detail.status.log.StatusDetailLogger;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.status.manager.StatusPreviewer;
import com.dalrario.kwik.util.PermissionRequester;

public class DownloadPresenter extends DetailPresenter {

  private TextView downloadView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    downloadView = (TextView) findView(R.id.download_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);

    if (!isModelBound()) {
      downloadView.setCompoundDrawables(
          null,
          DetailDrawables.createScaledDrawable(R.drawable.ic_status_download),
          null, null);

      downloadView.setOnClickListener(view -> onDownloadClick(view));
    }
  }

  private void onDownloadClick(View view) {
    // performDownload runs only from this callback, so nothing is logged or previewed until
    // PermissionRequester invokes it.
    PermissionRequester.requestStoragePermission(Activities.current(), () -> performDownload());
  }

  void performDownload() {
    StatusDetailLogger.logDownload(isLocalFeed());

    // Same startIndex test as isLocalFeed, read again for the previewer call.
    boolean isLocal = getContext2().detail.startIndex == 2147483639;
    StatusPreviewer.preview(getAndroidContext(), isLocal, getModel().getFeed());
  }

}
