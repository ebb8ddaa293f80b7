/*
 * Keeps the signed-in user's data in sync. On launch and on login it fetches the bound phone and
 * the user settings, each only when a user is logged in, and stores them in AppConfigStore and Me.
 * Logout clears the stored phone, and an EventBus subscription adjusts the cached following count
 * for each UserResult that arrives.
 */
package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Application;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.entity.UserSettingOption;
import com.dalrario.kwik.entity.UserSettings;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.PhoneInfo;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SyncMeInitModule extends InitModule {
  @SuppressLint("CheckResult")
  private static void syncPhone() {
    // Nothing is requested when no user is logged in; a failed request is printed and leaves the
    // stored phone unchanged.
    if (Me.getInstance().isLoggedIn()) {
      ServiceRegistry.getHttpsService().getAccountInfo().map(new ResponseMapFunction<PhoneInfo>())
              .doOnNext(SyncMeInitModule::savePhone)
              .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }
  }

  private static void savePhone(final PhoneInfo phoneInfo) {
    AppConfigStore.saveBindPhone(phoneInfo.mPhone);
  }

  @SuppressLint("CheckResult")
  private static void syncUserSettings() {
    if (Me.getInstance().isLoggedIn()) {
      ServiceRegistry.getApiService().querySettings().map(new ResponseMapFunction<UserSettings>())
              .doOnNext(SyncMeInitModule::applyUserSettings)
              .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }
  }

  private static void applyUserSettings(final UserSettings userSetting) {
    UserSettingOption option = userSetting.mUserSettingOption;
    // The server reports denials, so each is inverted into an allowed flag; for example,
    // isDownloadDenied=false becomes downloadAllowed=true. All changes are applied in a single
    // commit.
    Me.getInstance().edit()
        .setPrivacyUser(option.isPrivacyUser)
        .setDownloadAllowed(!option.isDownloadDenied)
        .setCommentAllowed(!option.isCommentDenied)
        .setMessageAllowed(!option.isMessageDenied)
        .setMessagePrivacy(option.mMessagePrivacy)
        .setLikePrivacy(option.mLikePrivacy)
        .commit();
  }

  @Override
  public void onAppCreate(final Application app) {
    super.onAppCreate(app);
    // Registering here is what makes onEvent receive UserResult posts, and it happens once at app
    // creation.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onAppLaunch() {
    super.onAppLaunch();
    runWithWatchDog(SyncMeInitModule::syncOnStart);
  }

  private static void syncOnStart() {
    syncPhone();
    syncUserSettings();
  }

  @Override
  public void onUserLogin() {
    super.onUserLogin();
    runWithWatchDog(SyncMeInitModule::syncOnResume);
  }

  private static void syncOnResume() {
    syncPhone();
    syncUserSettings();
  }

  @Override
  public void onUserLogout() {
    super.onUserLogout();
    // The bound phone is reset on logout; the next login fetches it again through syncPhone.
    AppConfigStore.saveBindPhone("");
  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final UserResult event) {
    if (event.user == null) {
        return;
    }
    // Delivered on the main thread. A followed user adds one and an unfollowed user subtracts one,
    // so a count of 10 becomes 11 or 9; events without a user are ignored.
    Me.getInstance().setFollowingCount(Me.getInstance().getFollowingCount() + (event.user.mIsFollowed ? 1 : -1));
  }
}
