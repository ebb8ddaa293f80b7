/*
 * Entry points into the login module. It builds the intent that opens LoginActivity and starts it,
 * with a result callback when the caller is a HostActivity. It also runs a Facebook login that
 * checks friends permission and serializes the SSO platforms to JSON. logout clears state in a
 * fixed order: server session, local user, every third-party platform, then cached login info,
 * before posting LogoutFinishedEvent.
 */
package com.dalrario.kwik.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.login.sso.platform.SSOPlatforms;
import com.dalrario.kwik.login.sso.platform2.FacebookPlatform;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.util.CollectionUtils;

import io.reactivex.internal.functions.Functions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginModuleBridgeImpl implements LoginModuleBridge {
  /**
   * Only used when the caller is a HostActivity, which routes the result to the callback.
   */
  private static final int LOGIN_REQUEST_CODE = 513;

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildLoginIntent(int thirdPartyEditorSessionId, String title) {
    Intent intent = new Intent(Activities.getAppContext(), LoginActivity.class);
    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.slide_out_to_bottom);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    // LoginActivity reads this as its source and passes it to AccountLogger.startSession.
    intent.putExtra("extra_source", thirdPartyEditorSessionId);
    intent.putExtra("title", title);
    // Brings an existing LoginActivity in the task to the front instead of stacking another one.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    return intent;
  }

  @Override
  public String getLoginToken() {
    return SSOPlatforms.buildPlatformsJson(Activities.getAppContext()).toString();
  }

  @Override
  public void loginWithFacebook(Runnable finishListener) {
    final HostActivity activity = Activities.getCurrentActivity();
    // With no foreground activity nothing happens, and finishListener is never run.
    if (activity == null) {
      return;
    }

    final FacebookPlatform fb = new FacebookPlatform();

    // If the user is already logged in with friends permission, the listener runs at once without
    // showing any UI.
    if (fb.isLoggedIn() && fb.hasFriendsPermission()) {
      if (finishListener != null) {
        finishListener.run();
      }
    } else {
      fb.launchLogin(activity, (requestCode, resultCode, data) -> {
        // Both conditions are checked again after the login flow. If the user cancels or declines
        // the permission, the listener is not run.
        if ((fb.isLoggedIn() && fb.hasFriendsPermission()) && finishListener != null) {
          finishListener.run();
        }
      }, true);
    }
  }

  @Override
  public String getFacebookForwardText() {
    return SsoPlatform.toJson(new FacebookPlatform()).toString();
  }

  @Override
  public void login(
      Context context,
      int thirdPartyEditorSessionId,
      String loginTitle,
      ActivityResultCallback callback) {
    Intent intent = buildLoginIntent(thirdPartyEditorSessionId, loginTitle);
    // A HostActivity gets the result callback. Any other Context only starts the activity and
    // ignores the callback. A null context does nothing.
    if (context instanceof HostActivity) {
      ((HostActivity) context).startActivityForCallback(intent, LOGIN_REQUEST_CODE, callback);
    } else if (context != null) {
      context.startActivity(intent);
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void logout() {
    // The server call needs the token, so it must come before Me.get().logout(). It is
    // fire-and-forget, and errors are only printed.
    if (Me.get().isLoggedIn()) {
      // 当用户已经登陆的时候才调用注销接口
      ServiceRegistry.getApiService()
          .logout(Me.get().getToken(), Me.get().getTokenSecurity())
          .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }

    Me.get().logout();
    logoutAllThirdPartyPlatforms();
    CachedLoginInfo.setInjectKwaiForceLogin(true);
    CachedLoginInfo.setLatestLoginPlatform("");
    EventBus.getDefault().post(new LogoutFinishedEvent());
  }

  private void logoutAllThirdPartyPlatforms() {
    List<Integer> ids = null;
    // If any platform throws, the rest of the loop is skipped, but logout still goes on and posts
    // its event.
    try {
      ids = SSOPlatforms.getPlatformIds();
      if (!CollectionUtils.isEmpty(ids)) {
        for (int id : ids) {
          SsoPlatform platform = SSOPlatforms.getPlatformById(id, Activities.getAppContext());
          if (platform != null) {
            platform.logout();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
