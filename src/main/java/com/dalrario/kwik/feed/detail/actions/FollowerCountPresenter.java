/*
 * Fills the follower-count view supplied by UserStatsPresenter with the profile's fan count and a
 * localized "follower" label.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.annotation.SuppressLint;

import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.detail2.UserStatsPresenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.NumberFormatter;

public class FollowerCountPresenter extends UserStatsPresenter {

    @SuppressLint("SetTextI18n")
    @Override
    protected void updateStats(UserProfile userProfile) {
        // The text is the formatted count, then one space, then the follower string. The lint
        // warning is suppressed because the text is built by concatenation.
        fanCountView.setText(NumberFormatter.format(userProfile.mOwnerCount.mFanCount) + " "
                + ResourceUtils.getFormattedString(R.string.follower));
    }
}
