/*
 * Drives single sign-on through a third-party platform, then trades the platform token for an app
 * session on the server. When the platform is not logged in yet, its own login runs first, and its
 * result callback carries on to the server request. That request fetches a key pair, sends signed
 * parameters behind a loading dialog, and on the main thread either saves the user or handles the
 * error. Error code 1190 detours through a phone verification screen, and an OK result from it
 * repeats the server request. Other server errors log the platform out, and every failure reaches
 * the listener's onFailure.
 */
package com.dalrario.kwik.login.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.ActivityResultListener;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.login.api.LoginApi;
import com.dalrario.kwik.login.listener.LoginListener;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.StringUtils3;

import io.reactivex.ObservableSource;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public final class SsoLoginHelper {
  public static void startSsoLogin(
      HostActivity activity, SsoPlatform platform, LoginListener listener) {
    // A null or unsupported platform only shows a toast; the listener hears nothing.
    if (platform == null || !platform.isSupported()) {
      ToastUtil.error(R.string.share_not_install);
      return;
    }
    // With no listener nothing runs, so later steps call it without null checks.
    if (listener == null) {
      return;
    }
    listener.onCancel();

    // Any throwable from the platform calls is reported through onFailure, not thrown.
    try {
      if (!platform.isLoggedIn()) {
        platform.login(activity, (requestCode, resultCode, data) ->
            onSsoResult(platform, activity, listener, requestCode, resultCode, data));
      } else {
        requestSsoLogin(activity, platform, listener);
      }
    } catch (Throwable e) {
      listener.onFailure(e);
    }
  }

  private static void onSsoResult(
      SsoPlatform platform, HostActivity activity,
      LoginListener listener, int requestCode, int resultCode, Intent data) {
    // Result codes are ignored; only the platform's logged-in state decides whether to go on.
    if (platform.isLoggedIn()) {
      requestSsoLogin(activity, platform, listener);
    } else {
      // The failure carries the intent's "exception" extra, which is null when no intent came
      // back.
      listener.onFailure(IntentUtil.getExceptionExtra(data));
    }
  }

  /**
   * The Disposable from subscribe is not kept, so the request cannot be cancelled from here.
   */
  @SuppressLint({"CheckResult"})
  static void requestSsoLogin(HostActivity activity,
      SsoPlatform platform, LoginListener loginListener) {
    RxLoadingTransformer.LoadingOptions loadingOptions = new RxLoadingTransformer.LoadingOptions(activity);
    loadingOptions.setMessageResId(R.string.processing_and_wait);
    // The chain fetches a key pair, makes the signed third-party login call, and then
    // ResponseMapFunction turns the ApiResponse into the LoginUserResponse the success handler
    // takes. The loading transformer is composed after observeOn, so it sees emissions on the main
    // thread.
    ActivityResultListener.fetchKeyPair()
        .flatMap(keyPair -> loginWithKeyPair(platform, keyPair))
        .map(new ResponseMapFunction<>())
        .observeOn(KwaiSchedulers.mainThread)
        .compose(new RxLoadingTransformer<>(loadingOptions))
        .subscribe(response -> onLoginSuccess(loginListener, response),
            error -> onLoginRequestError(activity, platform, loginListener, error));
  }

  private static ObservableSource
  <ApiResponse<LoginUserResponse>> loginWithKeyPair(SsoPlatform platform, KeyPair pair) {
    Map<String, String> params = buildLoginParams(platform, pair);
    return LoginApi.getLoginApi().loginWithThirdParty(params);
  }

  private static void onLoginSuccess(LoginListener loginListener, LoginUserResponse loginUserResponse) {
    completeLogin(loginUserResponse, loginListener);
  }

  private static void onLoginRequestError(HostActivity activity, SsoPlatform platform, LoginListener loginListener, Throwable error) {
    handleLoginError(activity, platform, loginListener, error);
  }

  /**
   * Only the token secret and user id pass through toStringOrEmpty; name, token and extra go in as
   * the platform returns them.
   */
  static Map<String, String> buildLoginParams(SsoPlatform platform, KeyPair keyPair) {
    Map<String, String> params = new HashMap<>();
    params.put("platform", platform.getName());
    params.put("access_token", platform.getToken());
    params.put("access_token_secret", StringUtils3.toStringOrEmpty(platform.getTokenSecret()));
    params.put("open_id", StringUtils3.toStringOrEmpty(platform.getUserId()));
    params.put("token_type", platform.getExtra());
    RequestSigner.signRequest(params, keyPair);
    return params;
  }

  static void completeLogin(LoginUserResponse loginUserResponse, LoginListener loginListener) {
    LoginResponseHandler.saveUserInfo(loginUserResponse);
    if (!Me.get().isLoggedIn()) {
      // saveUserInfo logged out a response without a user and showed the error.
      loginListener.onFailure(ResourceUtils.getString(R.string.login_failed_prompt));
      return;
    }
    // The listener hears of success before the event report and the post-login notifications run.
    loginListener.onSuccess();

    ActivityResultListener.reportEvent(38, 7, 11);
    LoginCompletion.notifyLoggedIn();
  }

  static void handleLoginError(HostActivity activity, SsoPlatform platform,
      LoginListener listener, Throwable error) {
    // Only KwaiException errors can lead to phone verification or a platform logout. Other
    // throwables skip straight to the generic handling.
    if (error instanceof KwaiException) {
      KwaiException kwaiException = (KwaiException)error;
      // The server asks for phone verification before the login can finish.
      if (kwaiException.mErrorCode == 1190) {
        // The error's response body is cast to LoginUserResponse to read the phone number it
        // holds. The listener gets no callback until verification finishes.
        startPhoneVerify(activity, platform, listener, kwaiException,
            (LoginUserResponse)kwaiException.mResponse.body());
        return;
      }
      // Other server errors log the platform out before the generic error handling below.
      platform.logout();
    }

    ErrorHandler.handleError(error);
    listener.onFailure(error);
  }

  private static void startPhoneVerify(HostActivity activity,
      SsoPlatform platform, LoginListener listener,
      KwaiException exception, LoginUserResponse loginUserResponse) {
    // Plain concatenation with nothing between: country code "+1" and mobile "5550100" give
    // "+15550100".
    String phone = loginUserResponse.mMobileCountryCode + loginUserResponse.mMobile;
    Intent intent = ModuleLoader.getModule(SettingsModuleBridge.class).buildPhoneVerifyIntent(
        activity, true, phone, exception.mErrorMessage);
    // Request code 2 marks this verification screen, and its result comes back in
    // onPhoneVerifyResult.
    activity.startActivityForCallback(intent, 2, (requestCode, resultCode, data) ->
        onPhoneVerifyResult(activity, platform, listener, requestCode, resultCode, data));
  }

  private static void onPhoneVerifyResult(HostActivity activity,
      SsoPlatform platform, LoginListener listener,
      int requestCode, int resultCode, Intent data) {
    // Verification success repeats the whole server request with a fresh key pair and timestamp.
    // Any other result logs the platform out and fails with the intent's "exception" extra.
    if (resultCode == Activity.RESULT_OK) {
      requestSsoLogin(activity, platform, listener);
    } else {
      platform.logout();
      listener.onFailure(IntentUtil.getExceptionExtra(data));
    }
  }
}
