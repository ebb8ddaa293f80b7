/*
 * Hosts FullscreenLoginFragment and runs one login attempt. onCreate reads the source extra and
 * opens an AccountLogger session. If the user is already logged in, it finishes at once with
 * RESULT_OK. Otherwise it subscribes to EventBus until a LoginFinishedEvent arrives, which shows a
 * toast and finishes with RESULT_OK. onDestroy unsubscribes.
 */
package com.dalrario.kwik.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于处理登录相关的Activity。
 */
public class LoginActivity extends SingleFragmentActivity {

  /**
   * Filled from the "extra_source" extra that LoginModuleBridgeImpl.buildLoginIntent puts in the
   * intent; it is 0 when that extra is absent.
   */
  private int source;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before startSession, because it is what fills source.
    setupFragment();

    AccountLogger.startSession(source);

    if (Me.get().isLoggedIn()) {
      setResult(RESULT_OK);
      finish();
    } else {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    KeyboardUtils.hideKeyboard(this);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  protected Fragment createFragment() {
    return new FullscreenLoginFragment();
  }

  /**
   * Delivered on the main thread, so setResult and finish run on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final LoginFinishedEvent event) {
    ToastUtil.normal(R.string.login_success_prompt);

    setResult(RESULT_OK);
    finish();
  }

  private void setupFragment() {
    try {
      // Any failure here is printed and leaves source at 0.
      source = getIntent().getIntExtra("extra_source", 0);

    } catch (final Throwable e) { e.printStackTrace(); }
  }

  /**
   * Page identity reported for this screen; LoginLogger uses the same 54 as the source of its
   * fixed events.
   */
  @Override
  public String getPageUrl() {
    return "ks://overseaLogin";
  }

  @Override
  public String getPageName() {
    return "LOGIN";
  }

  @Override
  public int getPageId() {
    return 54;
  }

  @Override
  public int getPageType() {
    return 1;
  }
}
