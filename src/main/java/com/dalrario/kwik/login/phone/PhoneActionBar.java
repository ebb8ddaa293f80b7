/*
 * Drives the title bar for PhoneAccountActivity: the left button forwards back presses and the
 * right text acts as Next. showBackMode shows the back icon and wires the right text to
 * onNextClick. showSkipMode swaps in a skip label that logs a skip event and then also goes back.
 * The right_btn view is always hidden, and fromActivity returns the activity's instance, or null
 * for other activities.
 */
package com.dalrario.kwik.login.phone;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.login.R;

final class PhoneActionBar {

  private final HostActivity activity;

  private final ImageView leftButton;
  private final ImageView leftImage;
  private final TextView leftText;
  private final TextView rightText;

  PhoneActionBar(HostActivity activity, RelativeLayout titleRoot) {
    this.activity = activity;
    leftButton = titleRoot.findViewById(R.id.left_btn);
    leftImage = titleRoot.findViewById(R.id.left_image);
    leftText = titleRoot.findViewById(R.id.left_tv);
    // Only the right_tv text acts on the right; the right_btn view stays hidden.
    titleRoot.findViewById(R.id.right_btn).setVisibility(View.GONE);
    rightText = titleRoot.findViewById(R.id.right_tv);
    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PhoneActionBar.this.activity.onBackPressed();
      }
    });
    ActionBarStyler.applyDefaultIcon(leftButton);
  }

  static PhoneActionBar fromActivity(Activity acivity) {
    if (acivity instanceof PhoneAccountActivity) {
      // Returns the instance PhoneAccountActivity assigns in onCreate; null for other activities
      // or before that assignment.
      return ((PhoneAccountActivity)acivity).actionBar;
    }

    return null;
  }

  void showBackMode() {
    leftButton.setVisibility(View.VISIBLE);
    leftImage.setVisibility(View.VISIBLE);
    leftText.setVisibility(View.GONE);

    // The right text is the same view PhoneAccountActivity uses as nextButton, so its enabled
    // state also gates these clicks.
    rightText.setOnClickListener(v -> onRightClick(v));
  }

  private void onRightClick(View v) {
    if (activity instanceof PhoneAccountActivity) {
      ((PhoneAccountActivity)activity).onNextClick();
    }
  }

  void showSkipMode() {
    leftButton.setVisibility(View.GONE);
    leftImage.setVisibility(View.GONE);
    leftText.setVisibility(View.VISIBLE);
    leftText.setText(R.string.skip);

    leftText.setOnClickListener(v -> onSkipClick(v));
  }

  private void onSkipClick(View v) {
    LogReporter.create().setAction(1).setName("login_edit_profile_skip").report();

    // Skip goes through onBackPressed, so the activity's current step decides how it closes.
    activity.onBackPressed();
  }

  void setRightEnabled(boolean enabled) {
    rightText.setEnabled(enabled);
  }
}
