/*
 * Shows the re-edit button only when the photo allows re-editing. On click it first checks the
 * network. It then requests storage permission, and its callback builds a re-edit intent through
 * an Rx stream and starts the activity once the intent arrives. The first bind styles the button
 * with a 22dp icon and a padded background.
 */
package com.dalrario.kwik.detail.presenter2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ReeditHelper;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;

public class EditPresenter extends DetailPresenter {
  /**
   * Both sizes are converted from dp once, when the class loads, and shared by all instances.
   */
  private static final int iconSize = DensityUtils.dpToPx(22f);
  private static final int iconPadding = DensityUtils.dpToPx(4f);

  private TextView editView;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    editView = (TextView) findView(R.id.re_edit);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailPageComponents context) {
    super.onModelBound(model, context);

    // Styling and the click listener are set only while isModelBound() is false, so rebinding does
    // not rebuild drawables.
    boolean first = !isModelBound();

    if (first) {
      Drawable drawable = DesignDrawables
          .selectableStateNoPress(R.drawable.ic_poster_edit, R.color.color_FD3460, 0, false);
      drawable.setBounds(0, 0, iconSize, iconSize);
      // Bounds are set by hand because setCompoundDrawablesRelative uses the drawable's existing
      // bounds rather than measuring it.
      editView.setCompoundDrawablesRelative(drawable, null, null, null);

      drawable = DesignDrawables.colorStates(R.color.color_000000_alpha_38, iconPadding);
      editView.setBackground(drawable);

      editView.setOnClickListener(this::onEditClick);
    }

    // Visibility is decided again on every bind, since the same view is rebound to models with
    // different re-edit permission.
    if (model.getFeed().mPhoto.mAllowReedit) {
      editView.setVisibility(View.VISIBLE);
    } else {
      editView.setVisibility(View.GONE);
    }
  }

  private void onEditClick(View view) {
    startEdit();
  }

  void startEdit() {
    // Without a network the user gets an error toast and no permission request is made.
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.error(R.string.network_unavailable);
      return;
    }

    // The activity and player are captured now so the permission callback uses the values from the
    // time of the click.
    DetailPageComponents context = getContext2();
    final HostActivity activity = context.activity;
    final FeedPlayer player = context.player;

    PermissionRequester.requestStoragePermission(activity, () -> requestEdit(activity, player));
  }

  private void requestEdit(HostActivity activity, FeedPlayer player) {
    // Errors from the intent stream are only printed.
    ReeditHelper.reeditIntent(activity, getModel().getFeed(), player)
        .subscribe(intent -> launchIntent(activity, intent), Throwable::printStackTrace);
    // The re-edit click is reported right after subscribing, whether or not an intent is later
    // delivered.
    FeedDownloadStats.reportReeditClick();
  }

  private static void launchIntent(HostActivity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
