/*
 * Keeps the signed-in user's profile on Me in step with the server. A request is made a short
 * delay after the first activity is created, but only when logged in, and again on each login. The
 * response fields are copied into Me on the main thread and saved once. Errors go to
 * ApiErrorObserver.
 */
package com.dalrario.kwik.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;

public class ProfileInitModule extends InitModule {
    @Override
    public void onFirstActivityCreated(Activity activity) {
        super.onFirstActivityCreated(activity);

        // The request is deferred out of first activity creation. The login check happens when the
        // task runs, not when it is posted.
        runAfterShortDelay(() -> refreshIfLoggedIn());
    }

    private void refreshIfLoggedIn() {
        if (Me.get().isLoggedIn()) {
            fetchUserProfile();
        }
    }

    @Override
    public void onUserLogin() {
        super.onUserLogin();
        // There is no login check here, because this callback follows a login.
        fetchUserProfile();
    }

    @SuppressLint("CheckResult")
    void fetchUserProfile() {
        // The subscription is neither stored nor disposed, so the response is applied whenever it
        // arrives. The main-thread observeOn keeps all Me updates on the UI thread.
        ServiceRegistry.getApiService().getUserProfile(Me.get().getId(), Me.get().getToken())
                .map(new ResponseMapFunction<>())
                .observeOn(RxSchedulers.mainScheduler)
                .subscribe(ProfileInitModule::applyUserProfile,
                        new ApiErrorObserver());
    }

    private static void applyUserProfile(UserProfileResponse response) {
        // This is rechecked because the user may have logged out while the request was in flight.
        // Without it, that user's data would be written to Me after logout.
        if (!Me.get().isLoggedIn()) {
            return;
        }
        UserProfile userProfile = response.mUserProfile;
        // The user counts as banned when the flag is set or any ban text is present. For example,
        // a false flag with non-empty text still gives banned.
        Me.get().setBanned(userProfile.mProfile.mUserBanned || !TextUtils.isEmpty(userProfile.mProfile.mBanText));
        Me.get().setBlocked(userProfile.mIsBlocked);
        Me.get().setCanSendMessage(userProfile.mCanSendMessage);
        Me.get().setVerified(userProfile.mProfile.mIsVerified);
        Me.get().setPrivacyUser(userProfile.mUserSettingOption.isPrivacyUser);
        // The server sends denial flags, and Me stores their negation as permissions.
        Me.get().setMessageAllowed(!userProfile.mUserSettingOption.isMessageDenied);
        Me.get().setCommentAllowed(!userProfile.mUserSettingOption.isCommentDenied);
        Me.get().setDownloadAllowed(!userProfile.mUserSettingOption.isDownloadDenied);
        Me.get().setOwnerCount(userProfile.mOwnerCount);
        // In the follow status below, following wins over a pending request when both flags are
        // set.
        Me.get().setFollowReason(userProfile.mFollowReason);

        // 0: following, 1: follow requested, 2: not following
        if (userProfile.mIsFollowing) {
            Me.get().setFollowStatus(0);
        } else if (userProfile.mIsFollowRequesting) {
            Me.get().setFollowStatus(1);
        } else {
            Me.get().setFollowStatus(2);
        }

        Me.get().setText(userProfile.mProfile.mText);
        Me.get().setProfileBgUrl(userProfile.mProfile.mProfileBgUrl);
        // The URL lists are copied into arrays sized to each list.
        Me.get().setProfileBgUrls(userProfile.mProfile.mProfileBgUrls.toArray(new CDNUrl[userProfile.mProfile.mProfileBgUrls.size()]));

        Me.get().setName(userProfile.mProfile.mName);
        Me.get().setSex(userProfile.mProfile.mSex);
        Me.get().setHeadUrl(userProfile.mProfile.mHeadUrl);
        Me.get().setHeadUrls(userProfile.mProfile.mHeadUrls.toArray(new CDNUrl[userProfile.mProfile.mHeadUrls.size()]));
        Me.get().setKwaiId(userProfile.mProfile.mKwaiId);

        Me.get().setVerifiedDetail(userProfile.mProfile.mVerifiedDetail);
        // Save runs once after all the setters, so the profile is persisted as a whole.
        Me.get().save();
    }
}
