/*
 * Drives a follow button for the author of the bound feed. onViewBound caches the labels and the
 * page source details from the host activity. onModelBound takes the feed's user and paints the
 * button. A click either unblocks a blocked user or, after an optional login round trip, sends a
 * follow request through FollowController, which reports back through the FollowCallback methods.
 * EventBus events for login, unblock and user updates repaint the button, so the presenter stays
 * registered from view bind until unbind. The cached user field is the state every step reads.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.TitleHolder;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPresenter extends FeedPlayerPresenter implements FollowController.FollowCallback {

    /**
     * Icon side length in pixels, converted from 11dp once when the class loads. Both follow icons
     * get these bounds because setCompoundDrawables draws with the bounds already set on the
     * drawable.
     */
    private static final int iconSize = DensityUtils.dpToPx(11.0F);

    TextView followText;

    /**
     * The labels are resolved once per view bind rather than on every repaint.
     */
    private String unblockLabel;
    private String followLabel;
    private String followingLabel;
    private String requestedLabel;

    /**
     * Author of the bound feed. A matching UserResult event replaces it with a new object, so
     * afterwards it may no longer be the same object as model.feed.mUser.
     */
    private User user;

    /**
     * Page name, page id and extra that are attached to every follow request. They are read from
     * the host activity's intent and accessors when the view binds.
     */
    private String source;
    private String sourceAlias;
    private String sourceExtra;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        unblockLabel = ResourceUtils.getFormattedString(R.string.unblock);
        followLabel = ResourceUtils.getFormattedString(R.string.follow);
        followingLabel = ResourceUtils.getFormattedString(R.string.following);
        requestedLabel = ResourceUtils.getFormattedString(R.string.requested);

        followText = (TextView) getView();
        // The host must be a HostActivity, since the source fields and the later unblock and
        // follow calls are built from it.
        HostActivity hostActivity = (HostActivity) getAndroidContext();
        source = hostActivity.getIntent().getStringExtra("SOURCE");
        sourceAlias = hostActivity.getPageUrl();
        sourceExtra = hostActivity.getReferer();
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext playerContext) {
        super.onModelBound(model, playerContext);
        user = model.feed.mUser;
        updateButton();
        followText.setOnClickListener(this::onFollowClick);
    }

    private void onFollowClick(View view) {
        // When user is null the id is compared with "-1", which matches only if the logged-in id
        // is literally "-1". Otherwise the click falls through, and onFollowAction returns on its
        // own null check.
        if (Me.get().isLoggedIn() && TextUtils.equals(Me.get().getId(), user != null ? user.mId : "-1")) {
            // 自己不能关注自己
            return;
        }
        onFollowAction();
    }


    @Override
    protected void onUnbind() {
        // Pairs with the register call in onViewBound.
        EventBus.getDefault().unregister(this);
        super.onUnbind();
    }



    void onFollowAction() {
        if (user == null) {
            return;
        }
        // A blocked user's button shows the unblock label, so a click unblocks instead of
        // following and needs no login check here.
        if (user.mIsBlocked) {
            BlockUser.unblock(FollowStateHelper.toQUser(user), (HostActivity) getAndroidContext());
            return;
        }
        checkLoginAndFollow();
    }

    private void checkLoginAndFollow() {
        // These checks run again because this method is also re-entered from the login callback
        // below.
        if (getAndroidContext() == null) {
            return;
        }
        if (user == null) {
            return;
        }

        if (!Me.get().isLoggedIn()) {
            // After a successful login the callback calls this method again, so the context, user
            // and login checks all repeat before sendFollow.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(),
                    26, ResourceUtils.getFormattedString(R.string.follow_user_to_login),
                    new ActivityResultCallback2() {
                        @Override
                        public void onResultOk(Intent data) {
                            checkLoginAndFollow();
                        }
                    });
            return;
        }

        sendFollow();
    }


    private void sendFollow() {
        // Each click builds a new request and a new controller from user converted by toQUser. The
        // controller's results come back through onFollowed and onUnfollowed.
        FollowRequestBuilder requestBuilder = new FollowRequestBuilder(FollowStateHelper.toQUser(user))
                .setPageName(source)
                .setPageId(sourceAlias)
                .setExtra(sourceExtra);

        FollowController followController = new FollowController((HostActivity) getAndroidContext(), FollowStateHelper.toQUser(user));
        followController.setListener(this);
        followController.setRequestBuilder(requestBuilder);

        followController.follow();
    }

    private boolean isSelf() {
        return Me.get().isLoggedIn()
                && Me.get().getId().equals(user != null ? user.mId : "-1");
    }

    private void updateButton() {
        // The viewer's own feed gets a neutral background and the following label. Clicks on it
        // are ignored by the self check in onFollowClick.
        if (isSelf()) {
            // setBackground exists only from API 16 (JELLY_BEAN). Older devices get the same
            // drawable through the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                followText.setBackground(DesignDrawables.colorStates(
                        R.color.color_000000_alpha_4,
                        ResourceUtils.getDimensionPixelSize(R.dimen.profile_edit_user_info_bg_radius)));
            } else {
                followText.setBackgroundDrawable(DesignDrawables.colorStates(
                        R.color.color_000000_alpha_4,
                        ResourceUtils.getDimensionPixelSize(R.dimen.profile_edit_user_info_bg_radius)));
            }
            followText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
            followText.setText(followingLabel);
        } else {
            updateFollowState();
        }
    }

    private void updateFollowState() {
        // The branches are tested in order: blocked wins over any follow flag, then not followed
        // and not pending, then followed, then pending only. For example, mIsFollowed false and
        // mIsFollowPending true fails the first three tests and shows the requested label.
        if (!isSelf() && user != null) {
            if (user.mIsBlocked) {
                ProfileViewHelper.setTextRoundedBackground(followText, R.color.color_ff8000, ResourceUtils.getDimensionPixelSize(R.dimen.comment_follow_bg_radius));
                followText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
                followText.setText(unblockLabel);
            } else if (!user.mIsFollowed && !user.mIsFollowPending) {
                ProfileViewHelper.setTextRoundedBackground(followText, R.color.color_ff8000, ResourceUtils.getDimensionPixelSize(R.dimen.comment_follow_bg_radius));
                followText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
                followText.setText(followLabel);
                Drawable toFollowDrawable = DesignDrawables.tintedResource(R.drawable.ic_common_follow, R.color.color_main_contrast_color);
                toFollowDrawable.setBounds(0, 0, iconSize, iconSize);
                followText.setCompoundDrawables(toFollowDrawable, null, null, null);
            } else if (user.mIsFollowed) {
                ProfileViewHelper.setTextRoundedBackground(followText, R.color.color_000000_alpha_4, ResourceUtils.getDimensionPixelSize(R.dimen.comment_follow_bg_radius));
                followText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
                followText.setText(followingLabel);
                Drawable followingDrawable = DesignDrawables.tintedResource(R.drawable.ic_common_following, R.color.color_000000_alpha_72);
                followingDrawable.setBounds(0, 0, iconSize, iconSize);
                followText.setCompoundDrawables(followingDrawable, null, null, null);
            } else if (user.mIsFollowPending && !user.mIsFollowed) {
                ProfileViewHelper.setTextRoundedBackground(followText, R.color.color_000000_alpha_4, ResourceUtils.getDimensionPixelSize(R.dimen.comment_follow_bg_radius));
                followText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
                followText.setText(requestedLabel);
            }
        }
    }


    @Override
    public void onFollowed(QUser users) {
        // A follow is logged with the follow label as its action text, while an unfollow uses a
        // fixed string.
        FeedLogger.logClickFollow(getModel().feed, FollowStateHelper.fromQUser(users), followLabel);
    }

    @Override
    public void onUnfollowed(QUser users) {
        FeedLogger.logClickFollow(getModel().feed, FollowStateHelper.fromQUser(users), "unfollow");
    }

    /*******************************************************************
     *  Subscriber
     *******************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        // A login changes who the viewer is, which can flip isSelf, so the whole button is
        // recomputed rather than only the follow state.
        updateButton();
    }


    /**
     * 观察unblock事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleHolder holder) {
        // Only the local blocked flag is cleared. updateFollowState is used instead of
        // updateButton, so nothing is repainted when the feed is the viewer's own.
        if (user != null && TextUtils.equals(user.mId, holder.value)) {
            user.mIsBlocked = false;
            updateFollowState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult result) {
        if (user != null && TextUtils.equals(result.user.mId, user.mId)) {
            // The event's user object replaces the cached one, so later clicks and repaints use
            // its follow and block flags.
            user = result.user;
            updateButton();
        }
    }
}
