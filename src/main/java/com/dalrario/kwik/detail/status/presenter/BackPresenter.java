/*
 * Makes the back button finish the hosting Activity, after giving it the default action-bar icon.
 */
package com.dalrario.kwik.detail.status.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;

public class BackPresenter extends DetailPresenter {

  private ImageView backView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The group registers this presenter on detail_back_view, so the bound view itself is the
    // button and no lookup is needed.
    backView = (ImageView) getView();
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailStatusPresenter context) {
    super.onModelBound(model, context);
    if (!isModelBound()) {
      ActionBarStyler.applyDefaultIcon(backView);

      backView.setOnClickListener(
          view -> {
            onBackClick(view);
          });
    }
  }

  private void onBackClick(final View view) {
    finishPage();
  }

  /**
   * Casts the Android context to Activity, so the presenter must be bound within an Activity.
   */
  void finishPage() {
    ((Activity) getAndroidContext()).finish();
  }
}
