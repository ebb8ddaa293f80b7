/*
 * Hosts one AvatarFragment that shows a user's avatar. start packs the user and user info into
 * intent extras, and createFragment passes those extras unchanged to the fragment as its
 * arguments.
 */
package com.dalrario.kwik.profile.avatar;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserInfo;

public class AvatarActivity extends SingleFragmentActivity {
  public static void start(HostActivity paramHostActivity, QUser paramQUser, UserInfo paramUserInfo) {
    Intent intent = new Intent(paramHostActivity, AvatarActivity.class);
    // The keys "user" and "avatarBig" must match the keys AvatarFragment reads in onCreate, or the
    // fragment sees null and closes the activity.
    intent.putExtra("user", paramQUser);
    intent.putExtra("avatarBig", paramUserInfo);
    paramHostActivity.startActivity(intent);
  }

  @Override
  protected Fragment createFragment() {
    AvatarFragment avatarFragment = new AvatarFragment();
    avatarFragment.setArguments(getIntent().getExtras());
    return avatarFragment;
  }

  @Override
  public String getPageName() {
    return "PROFILE_AVATAR";
  }

  @Override
  public String getPageUri() {
    return "ks://gifshowprofile/avatar";
  }
}
