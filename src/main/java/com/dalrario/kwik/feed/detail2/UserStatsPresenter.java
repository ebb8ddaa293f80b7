/*
 * Base for views showing the author's fan and post counts, with rendering left to subclasses
 * through updateStats. A profile cached on the FeedWrapper is shown at once; otherwise it is
 * fetched, stored on the wrapper and then rendered. While registered on the default EventBus,
 * follow changes for the same author move the cached fan count by one. Registration in onViewBound
 * is paired with the unregister in onDestroy.
 */
package com.dalrario.kwik.feed.detail2;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UserStatsPresenter extends Presenter<FeedWrapper, PlayerContext> {

    protected TextView postCountView;
    protected TextView fanCountView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        fanCountView = getView().findViewById(R.id.tv_user_fan_count);
        postCountView = getView().findViewById(R.id.tv_user_post_count);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);
        if (getModel().userProfile == null) {
            loadUserProfile();
        } else {
            updateStats(getModel().userProfile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void updateStats(UserProfile userProfile);

    @SuppressLint("CheckResult")
    private void loadUserProfile() {
        final FeedWrapper feedWrapper = getModel();
        ServiceRegistry.getApiService().getUserProfile(feedWrapper.feed.mUser.mId, Me.get().getId())
                .map(new ResponseMapFunction<>())
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(response -> {
                    // Drops the response if the presenter has since been bound to another wrapper,
                    // so a slow reply never writes a different feed's stats.
                    if (getModel() == feedWrapper) {
                        onProfileLoaded(response);
                    }
                }, new ApiErrorObserver());
    }

    private void onProfileLoaded(UserProfileResponse response) {
        // Caching on the wrapper lets a later bind of the same wrapper skip the request.
        getModel().userProfile = response.mUserProfile;
        updateStats(getModel().userProfile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult userResult) {
        if (userResult != null && userResult.user != null && userResult.user.mId.equals(getModel().feed.mUser.mId)) {
            UserProfile userProfile = getModel().userProfile;
            // Before the profile has loaded there is no count to adjust, so the event is ignored.
            if (userProfile == null) {
                return;
            }
            // Each matching event moves the count by one: with 10 fans, a follow makes it 11 and
            // an unfollow brings it back to 10.
            if (FollowStateHelper.isFollowingOrPending(userResult.user)) {
                userProfile.mOwnerCount.mFanCount++;
            } else {
                userProfile.mOwnerCount.mFanCount--;
            }
            updateStats(userProfile);
        }
    }
}
