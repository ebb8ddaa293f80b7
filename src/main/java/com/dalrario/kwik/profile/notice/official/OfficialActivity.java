/*
 * Hosts OfficialFragment as the single fragment of the official-notice screen. start puts the user
 * under the "arg_user" extra, which the fragment reads back for its title and for its request. The
 * other overrides return fixed page identifiers.
 */
package com.dalrario.kwik.profile.notice.official;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.model.User;

public class OfficialActivity extends SingleFragmentActivity {
  public static void start(Activity paramActivity, User paramUser) {
    Intent intent = new Intent(paramActivity, OfficialActivity.class);
    intent.putExtra("arg_user", paramUser);
    paramActivity.startActivity(intent);
  }
  
  @Override
  protected Fragment createFragment() {
    return new OfficialFragment();
  }
  
  @Override
  public String getPageUri() {
    return "ks://official/message";
  }
  
  @Override
  public String getPageName() {
    return "OFFICIAL_NOTICE";
  }
  
  @Override
  public int getPage() {
    // The same page number that OfficialLogger sends with message click reports.
    return 30162;
  }
  
  @Override
  public int getPageCategory() {
    return 1;
  }
}
