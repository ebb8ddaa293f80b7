/*
 * Wires the bottom share button: a click logs a WhatsApp share and hands the current feed, in a
 * one-element list, to StatusShareLauncher along with the local flag.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.drawable.DetailDrawables;
import com.dalrario.kwik.detail.status.log.StatusDetailLogger;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.status.manager.StatusShareLauncher;

import java.util.ArrayList;
import java.util.List;

public class SharePresenter extends DetailPresenter {

  private TextView shareView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    shareView = (TextView) findView(R.id.share_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);

    if (!isModelBound()) {
      shareView.setCompoundDrawables(
          null,
          DetailDrawables.createScaledDrawable(R.drawable.ic_status_whatapp_share),
          null, null);
      shareView.setOnClickListener(view -> onShareClick(view));
    }
  }

  private void onShareClick(View view) {
    performShare();
  }

  void performShare() {
    // Logged before the share starts, so the event is sent even if launching the share fails.
    StatusDetailLogger.logWhatsappShare(isLocalFeed());

    List<Feed> statuses = new ArrayList<>();
    statuses.add(getModel().getFeed());
    // The fourth argument is true here, while TopSharePresenter passes false; the other arguments
    // of the two share calls match.
    StatusShareLauncher.shareStatuses((HostActivity) getAndroidContext(),
        statuses, isLocalFeed(), true, false);
  }

}
