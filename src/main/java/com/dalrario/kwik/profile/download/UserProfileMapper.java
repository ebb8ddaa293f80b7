/*
 * Copies a fetched UserProfile onto a QUser field by field, and changes nothing if either is null.
 * Each optional section (profile, settings, counts) is copied only when present, leaving the
 * user's old values otherwise. When the target is a Me, refreshUserFields runs after all fields
 * are set.
 */
package com.dalrario.kwik.profile.download;

import android.text.TextUtils;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Me;

public final class UserProfileMapper {
  public static void copyProfileToUser(UserProfile up, QUser u) {
    if (up == null || u == null) {
      return;
    }

    u.setBlocked(up.mIsBlocked);
    u.setCanSendMessage(up.mCanSendMessage);
    u.setFollowReason(up.mFollowReason);
    // follow status: 0 following, 1 follow requested, 2 not following
    if (up.mIsFollowing) {
      u.setFollowStatus(0);
    } else if (up.mIsFollowRequesting) {
      u.setFollowStatus(1);
    } else {
      u.setFollowStatus(2);
    }

    u.setKoinCount(up.mKoinCount);

    if (up.mProfile != null) {
      // Banned when a ban text is present or the ban flag is set.
      u.setBanned(!TextUtils.isEmpty(up.mProfile.mBanText) || up.mProfile.mUserBanned);
      u.setVerified(up.mProfile.mIsVerified);
      u.setText(up.mProfile.mText);
      u.setProfileBgUrl(up.mProfile.mProfileBgUrl);
      // Whenever mProfile is present, both URL lists must be non-null, because they are converted
      // with toArray.
      u.setProfileBgUrls(up.mProfile.mProfileBgUrls.toArray(new CDNUrl[up.mProfile.mProfileBgUrls.size()]));
      u.setName(up.mProfile.mName);
      u.setSex(up.mProfile.mSex);
      u.setHeadUrl(up.mProfile.mHeadUrl);
      u.setDefaultHead(up.mProfile.mIsDefaultHead);
      u.setHeadUrls(up.mProfile.mHeadUrls.toArray(new CDNUrl[up.mProfile.mHeadUrls.size()]));
      u.setKwaiId(up.mProfile.mKwaiId);
      u.setVerifiedDetail(up.mProfile.mVerifiedDetail);
    }


    if (up.mUserSettingOption != null) {
      u.setPrivacyUser(up.mUserSettingOption.isPrivacyUser);
      // The settings store denials, so each one is negated into an allowed flag; for example,
      // isCommentDenied true gives setCommentAllowed(false).
      u.setMessageAllowed(!up.mUserSettingOption.isMessageDenied);
      u.setCommentAllowed(!up.mUserSettingOption.isCommentDenied);
      u.setDownloadAllowed(!up.mUserSettingOption.isDownloadDenied);
      u.setLikePrivacy(up.mUserSettingOption.mLikePrivacy);
    }

    if (up.mOwnerCount != null) {
      u.setFanCount(up.mOwnerCount.mFanCount);
      u.setFollowCount(up.mOwnerCount.mFollowCount);
      u.setLikeCount(up.mOwnerCount.mLikeCount);
      u.setPhotoCount(up.mOwnerCount.mPhotoCount);
      u.setPrivatePhotoCount(up.mOwnerCount.mPhotoPrivateCount);
      u.setPublicPhotoCount(up.mOwnerCount.mPhotoPublicCount);
    }

    if (u instanceof Me) {
      ((Me)u).refreshUserFields();
    }
  }
}
