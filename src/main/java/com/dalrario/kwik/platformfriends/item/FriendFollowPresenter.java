/*
 * Drives the follow button and the row click for one friend row. Each instance subscribes to the
 * event bus when its view is bound and unsubscribes in onDestroy. When a model is bound, the
 * button is hidden for the signed-in user's own row and styled as followed or not followed.
 * Tapping the button runs a follow through a follow controller that reports back to this object.
 * Follow results arrive as UserResult events, which update the model and restyle the button.
 * Tapping the row opens the user's profile, but only if the constructor allowed it.
 */
package com.dalrario.kwik.platformfriends.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.log.SearchUserLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.platformfriends.BaseFriendsListFragment;
import com.dalrario.kwik.platformfriends.R;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFollowPresenter extends BaseViewHolder<QUser> implements FollowController.FollowCallback {
    ImageView followButton;
    View itemRoot;
    /**
     * Decides whether a row tap opens a profile; the no-argument constructor sets it to true.
     */
    private final boolean showProfileOnClick;

    public FriendFollowPresenter() {
        this(true);
    }

    public FriendFollowPresenter(boolean showProfileOnClick) {
        this.showProfileOnClick = showProfileOnClick;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The view can be bound more than once, and EventBus throws if the same subscriber is
        // registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.followButton = (ImageView)this.getView().findViewById(R.id.follow_button);
        this.itemRoot = this.getView().findViewById(R.id.item_root);
        this.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendFollowPresenter.this.openFollowDialog();
            }
        });
        this.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendFollowPresenter.this.openProfile();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onViewBound, so that a destroyed row stops getting follow
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onModelBound(QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // this account is always shown as followed
        if ("90041".equals(model.getUserId())) {
            // This changes the shared model object itself, not only what this row shows.
            model.setFollowed(true);
        }

        this.refreshFollowState();
    }

    private void refreshFollowState() {
        this.updateFollowVisibility();
        this.updateFollowStyle();
    }

    private void updateFollowVisibility() {
        // Compares the row's user id with the signed-in user, so a user is never offered a follow
        // button for themselves.
        if (this.getModel().getUserId().equals(Me.getInstance().getUserId())) {
            this.followButton.setVisibility(View.GONE);
        } else {
            this.followButton.setVisibility(View.VISIBLE);
        }

    }

    private void updateFollowStyle() {
        // A followed user gets a grey background and the "following" icon; anyone else gets a blue
        // background and a white "follow" icon. Both use 4dp corners.
        if (this.getModel().isFollowing()) {
            ProfileViewHelper.setRoundedBackground(this.followButton, R.color.color_f5f5f5, DensityUtils.dpToPx(4.0F));
            ProfileViewHelper.setIconDrawable(this.followButton, R.drawable.ic_community_following);
        } else {
            ProfileViewHelper.setRoundedBackground(this.followButton, R.color.color_177fe2, DensityUtils.dpToPx(4.0F));
            ProfileViewHelper.setWhiteIconDrawable(this.followButton, R.drawable.ic_community_follow);
        }

    }

    void openFollowDialog() {
        // The activity is cast to HostActivity, so this row must be hosted by one. Setting this
        // object as listener makes onFollowed report the follow.
        FollowController followController = new FollowController((HostActivity)this.getActivity(), this.getModel());
        followController.setListener(this);
        followController.setRequestBuilder(this.buildFollowParams());
        followController.follow();
    }

    private FollowRequestBuilder buildFollowParams() {
        // The page tag stays empty unless the hosting fragment is a BaseFriendsListFragment, which
        // derives it from the user.
        String pageTag = "";
        if (this.getFragment() instanceof BaseFriendsListFragment) {
            pageTag = ((BaseFriendsListFragment)this.getFragment()).getPageTag(this.getModel());
        }

        FollowRequestBuilder builder = (new FollowRequestBuilder(this.getModel())).setPageId(((HostActivity)this.getActivity()).getPageUrl()).setExtra(((HostActivity)this.getActivity()).getReferer()).setPageName(pageTag);
        return builder;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(UserResult result) {
        // Events are posted to every bound row, so each row acts only on the event whose user id
        // matches its own model.
        if (result != null && result.user != null && TextUtils.equals(result.user.mId, this.getModel().getUserId())) {
            // The state is refreshed even when the event carries an error, and the error is then
            // logged.
            this.getModel().setFollowStatus(FollowStateHelper.getFollowState(result.user));
            this.refreshFollowState();
            if (result.error != null) {
                LegacyLog.logError("follow", result.error);
            }
        }

    }

    private void openProfile() {
        // With showProfileOnClick false, a row tap does nothing.
        if (this.showProfileOnClick) {
            this.getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(this.getModel()));
            SearchUserLogger.reportProfileView(this.getCount(), this.getModel());
        }
    }

    @Override
    public void onFollowed(QUser user) {
        // Only follows are reported; onUnfollowed is left empty.
        SearchUserLogger.reportFollow(this.getCount());
    }

    @Override
    public void onUnfollowed(QUser user) {
    }
}
