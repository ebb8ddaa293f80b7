/*
 * Drives the follow button on a user card. A click follows the user, first sending the viewer
 * through login if needed and retrying after a successful login. The button's look comes from the
 * model's pending and followed flags. It is redrawn on each bind and whenever a UserResult event
 * for the same user arrives on the EventBus. The presenter stays registered with the bus from
 * onViewBound until onDestroy, and as the FollowController callback it logs follow and unfollow
 * results.
 */
package com.dalrario.kwik.search.star.user.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.g.b.analytics.UstarLogger;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarFollowPresenter extends BaseViewHolder<NewRecommendUser> implements FollowController.FollowCallback {

    public static final int DRAWABLE_PADDING = DensityUtils.dpToPx(2.0F);

    TextView followButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        // The guard stops a second onViewBound on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.followButton = (TextView) findView(R.id.star_follow);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // State is drawn before the listener is set. The listener is replaced on each bind and
        // reads getModel() at click time, so it acts on whichever model is bound then.
        updateFollowState();
        followButton.setOnClickListener(v -> onFollowClick(v));
    }

    private void onFollowClick(View v) {
        checkLoginAndFollow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewBound; without it the bus would keep delivering
        // events to this presenter and keep a reference to it.
        EventBus.getDefault().unregister(this);
    }

    private void checkLoginAndFollow() {
        if (Me.get().isLoggedIn()) {
            follow();
        } else {
            // When the viewer is not logged in, login opens with the follow prompt. On a
            // successful result this method calls itself again, so login state is checked once
            // more before following.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(), 26, ResourceUtils.getFormattedString(R.string.follow_user_to_login), new ActivityResultCallback2() {

                @Override
                public void onResultOk(Intent data) {
                    checkLoginAndFollow();
                }
            });
        }
    }

    private void follow() {
        // A new controller is made per click, for the currently bound user. The context must be a
        // HostActivity, or the cast throws ClassCastException.
        FollowController followController = new FollowController((HostActivity) getAndroidContext(), FollowStateHelper.toQUser(getModel().mUser));
        // Setting this as the listener routes the controller's outcome to onFollowed or
        // onUnfollowed below.
        followController.setListener(this);
        followController.follow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult result) {
        // Events with no user, or for a different user, are ignored. The comparison calls equals
        // on result.user.mId, so that id must be non-null.
        if (result == null || result.user == null || !result.user.mId.equals(getModel().mUser.mId)) {
            return;
        }
        // Follow flags are copied from the event's user into the bound model before redrawing, so
        // a later rebind of this model shows the same state.
        FollowStateHelper.copyFollowState(getModel().mUser, result.user);
        updateFollowState();
    }

    private void updateFollowState() {
        // Pending is checked first, so a user who is both pending and followed shows as requested.
        // Example: mIsFollowPending=true with mIsFollowed=true gives the requested look with no
        // icon.
        if (getModel().mUser.mIsFollowPending) {
            followButton.setBackgroundDrawable(DesignDrawables.colorStates(R.color.color_000000_alpha_4, 50));

            followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
            followButton.setText(ResourceUtils.getFormattedString(R.string.requested));

            // This clears any icon left from an earlier state, since the same button may have
            // shown the follow or following icon before.
            followButton.setCompoundDrawables(null, null, null, null);
        } else if (getModel().mUser.mIsFollowed) {
            Drawable followingDrawable = DesignDrawables.tintedResource(R.drawable.ic_common_following, R.color.color_000000_alpha_72);

            // The followed and not-followed states both put a tinted icon left of the text, 2dp
            // apart.
            followButton.setCompoundDrawablePadding(DRAWABLE_PADDING);
            followButton.setCompoundDrawablesWithIntrinsicBounds(followingDrawable, null, null, null);

            followButton.setBackgroundDrawable(DesignDrawables.colorStates(R.color.color_000000_alpha_4, 50));

            followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
            followButton.setText(ResourceUtils.getFormattedString(R.string.following));
        } else {
            Drawable followDrawable = DesignDrawables.tintedResource(R.drawable.ic_common_follow, R.color.color_main_contrast_color);

            followButton.setCompoundDrawablePadding(DRAWABLE_PADDING);
            followButton.setCompoundDrawablesWithIntrinsicBounds(followDrawable, null, null, null);

            // Only the not-followed state uses the orange fill with contrast-colored text and
            // icon.
            followButton.setBackgroundDrawable(DesignDrawables.colorStates(R.color.color_ff8000, 50));

            followButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
            followButton.setText(ResourceUtils.getFormattedString(R.string.follow));
        }
    }

    @Override
    public void onFollowed(QUser user) {
        // This logs the bound model's id rather than the callback's user argument.
        UstarLogger.logFollowUstar(getModel().mUser.mId);
    }

    @Override
    public void onUnfollowed(QUser user) {
        UstarLogger.logUnfollowUstar(getModel().mUser.mId);
    }
}
