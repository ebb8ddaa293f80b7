/*
 * Wires the share icon in the title area: it sets a selectable share drawable and, on click, logs
 * a share and passes the current feed to StatusShareLauncher.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.log.StatusDetailLogger;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.status.manager.StatusShareLauncher;

import java.util.ArrayList;
import java.util.List;

public class TopSharePresenter extends DetailPresenter {

  private ImageView topShareView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    topShareView = (ImageView) findView(R.id.detail_top_share_view);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);

    if (!isModelBound()) {
      final Drawable drawable = DesignDrawables.selectableDefault(R.drawable.ic_titlebar_share);
      topShareView.setImageDrawable(drawable);

      topShareView.setOnClickListener(view -> onTopShareClick(view));
    }
  }

  private void onTopShareClick(View view) {
    performTopShare();
  }

  void performTopShare() {
    // This logs the plain share event, without the platform key that SharePresenter's WhatsApp log
    // adds.
    StatusDetailLogger.logShare(isLocalFeed());

    List<Feed> statuses = new ArrayList<>();
    statuses.add(getModel().getFeed());
    // The fourth argument is false here, where SharePresenter passes true; the other arguments
    // match.
    StatusShareLauncher.shareStatuses((HostActivity) getAndroidContext(),
        statuses, isLocalFeed(), false, false);
  }
}
