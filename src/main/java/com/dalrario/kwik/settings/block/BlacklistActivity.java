package com.dalrario.kwik.settings.block;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;

/**
 * The list of users the current user has blocked.
 */
public class BlacklistActivity extends SingleFragmentActivity {

  public static void start(HostActivity activity) {
    activity.startActivity(new Intent(activity, BlacklistActivity.class));
  }

  @Override
  protected Fragment createFragment() {
    return new BlacklistFragment();
  }

  @Override
  public String getPageUri() {
    return "ks://settings/blacklist";
  }

  @Override
  public String getPageName() {
    return "BLACKLIST";
  }
}
