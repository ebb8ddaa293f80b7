/*
 * Hosts MessageDetailFragment as a single-fragment page, and builds the launch intent that carries
 * the chat partner's id.
 */
package com.dalrario.kwik.message.detail;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.message.notification.MessageNotifier;

public class MessageDetailActivity extends SingleFragmentActivity {
  private static final String USER_ID = "target_user";

  @Override
  public String getPageUrl() {
    return "ks://messagedetail";
  }

  @Override
  protected Fragment createFragment() {
    return new MessageDetailFragment();
  }

  @Override
  public String getPageName() {
    return "MESSAGE_DETAIL";
  }

  @Override
  public int getPageType() {
    return 28;
  }

  public static Intent createIntent(Context context, String targetUser) {
    Intent intent = new Intent(context, MessageDetailActivity.class);
    // This key matches the "target_user" argument that the fragment reads in onCreate.
    intent.putExtra(USER_ID, targetUser);
    return intent;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Calls MessageNotifier.clearAll each time the page comes back to the foreground, not only on
    // first open.
    MessageNotifier.clearAll();
  }
}
