/*
 * Single-fragment activity that opens a guest profile from GuestProfileIntentParams in its intent.
 * A lifecycle callback binds the user to the hosted GuestProfileFragment, with the app bar marked
 * collapsed, once that fragment reaches onActivityCreated. The page URI and log parameters are
 * built from the same params.
 */
package com.dalrario.kwik.profile.guest;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;

public class GuestProfileActivity extends SingleFragmentActivity {
  private GuestProfileIntentParams intentParams;
  private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Later methods read intentParams.user and intentParams.source, so the intent has to carry the
    // params under this key.
    intentParams = getIntent().getParcelableExtra("guest_profile_intent_params");
    fragmentLifecycleCallback = new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
        if (f instanceof GuestProfileFragment) {
          GuestProfileFragment profileFragment = (GuestProfileFragment) f;
          profileFragment.setAppBarCollapsed(true);
          profileFragment.bindUser(intentParams.user);
        }
      }
    };
    // Registered before super.onCreate, where fragments are created or restored, so the callback
    // sees the hosted fragment; false limits it to this manager's own fragments, not nested ones.
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, false);
    super.onCreate(savedInstanceState);
    // The user is copied into the fragment's arguments only when it already has an arguments
    // bundle.
    if (getFragment().getArguments() != null) {
      getFragment().getArguments().putParcelable("QUSER", intentParams.user);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback);
  }

  @Override
  protected Fragment createFragment() {
    return GuestProfileFragment.newInstance();
  }

  @Override
  public String getPageUri() {
    return buildProfileUri(intentParams.user == null ? "-1" : intentParams.user.getId(), "-1", "-1", intentParams.source);
  }

  private String buildProfileUri(String user_id, String label_id, String label_tab_id, String enterType) {
    if (enterType == null) {
      return String.format("ks://profile/%s/%s/%s", user_id, label_id, label_tab_id);
    } else {
      return String.format("ks://profile/%s/%s/%s/%s", user_id, label_id, label_tab_id, enterType);
    }

  }

  @Override
  public LogParams getLogParams() {
    return LogParams.newBuilder().put("source", intentParams.source).build();
  }

  @Override
  public String getPageName() {
    return "PROFILE";
  }
}
