/*
 * Drives a follow button for a bound User. The button is hidden for the signed-in user and
 * otherwise styled as unblock, follow, following or requested from the user's flags. A tap
 * unblocks a blocked user; otherwise it starts a follow through FollowController, first sending a
 * signed-out user to login and retrying after a successful result. EventBus events for login
 * completion, TitleHolder and UserResult restyle the button. The controller's follow and unfollow
 * callbacks report to stats with the Feed stored as a holder extra.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.TitleHolder;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论的关注按钮
 */
public class FollowButtonViewHolder extends BaseViewHolder<User>
        implements FollowController.FollowCallback {
    /**
     * Icon edge in pixels, converted once from 11dp when the class loads.
     */
    private static final int iconSize = DensityUtils.dpToPx(11F);
    private TextView followButton;

    private User user;

    private String unblockText;
    private String followText;
    private String followingText;
    private String requestedText;

    /**
     * Read once in onViewBound, from the host activity's SOURCE intent extra and its page name and
     * url. They are not refreshed on later binds.
     */
    private String source;
    private String pageName;
    private String pageId;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        // Registering twice throws in EventBus, so the check protects against a repeated
        // onViewBound on the same instance. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        unblockText = ResourceUtils.getFormattedString(R.string.unblock);
        followText = ResourceUtils.getFormattedString(R.string.follow);
        followingText = ResourceUtils.getFormattedString(R.string.following);
        requestedText = ResourceUtils.getFormattedString(R.string.requested);

        followButton = (TextView) getView();

        // The holder's context must be a HostActivity; any other context throws ClassCastException
        // here.
        HostActivity activity = (HostActivity) getAndroidContext();
        Intent intent = activity.getIntent();

        source = intent.getStringExtra("SOURCE");
        pageName = activity.getPageName();
        pageId = activity.getPageUrl();
    }

    @Override
    protected void onModelBound(final User model, ItemBindParams params) {
        super.onModelBound(model, params);
        this.user = model;

        // TextUtils.equals tolerates a null id on either side. For any other user, the style is
        // refreshed, and a new click listener that captures this bind's model replaces the earlier
        // one.
        if (Me.getInstance().isLogin() && TextUtils.equals(Me.getInstance().getUserId(), model.mId)) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            refreshButton();
            followButton.setOnClickListener(v -> onFollowClick(model, v));
        }
    }

    private void onFollowClick(User model, View view) {
        // Sign-in state can change after binding, so the self check is repeated at click time
        // before anything is sent.
        if (Me.getInstance().isLogin() && TextUtils.equals(Me.getInstance().getUserId(), model != null ? model.mId : "-1")) {
            ToastUtil.normal("click myself");
            return;
        }
        handleClick();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This uses the user field, not the clicked model; each bind sets both, so they match. Blocked
     * users go to BlockUser.unblock, and everyone else goes through requestFollow.
     */
    void handleClick() {
        if (user == null) {
            return;
        }
        if (user.mIsBlocked) {
            BlockUser.unblock(FollowStateHelper.toQUser(user), (HostActivity) getAndroidContext());
        } else {
            requestFollow();
        }
    }

    private void requestFollow() {
        if (getAndroidContext() == null) {
            return;
        }
        if (user == null) {
            return;
        }

        if (!Me.getInstance().isLogin()) {
            // Only onResultOk is overridden. After a successful login, requestFollow runs again
            // and rechecks context, user and login state before following.
            ModuleLoader.getModule(LoginModuleBridge.class)
                        .login(getAndroidContext(), 26,
                                ResourceUtils.getFormattedString(R.string.follow_user_to_login), new ActivityResultCallback2() {
                                    @Override
                                    public void onResultOk(Intent data) {
                                        requestFollow();
                                    }
                                });
            return;
        }

        // After a login the signed-in account may be this very user, so the button is hidden
        // instead of following oneself.
        if (TextUtils.equals(Me.getInstance().getUserId(), user.mId)) {
            followButton.setVisibility(View.GONE);
        } else {
            performFollowAction();
        }
    }

    private void performFollowAction() {
        // The setters receive source, pageName and pageId, in that order, as page name, page id
        // and extra.
        FollowRequestBuilder builder = new FollowRequestBuilder(FollowStateHelper.toQUser(user))
                .setPageName(source)
                .setPageId(pageName)
                .setExtra(pageId);
        // A new controller is made for every tap, with this holder as its listener, so onFollowed
        // and onUnfollowed log the outcome.
        FollowController controller = new FollowController((HostActivity) getAndroidContext(), FollowStateHelper.toQUser(user));
        controller.setListener(this);
        controller.setRequestBuilder(builder);
        controller.follow();
    }

    private boolean isSelf() {
        // Unlike the TextUtils checks, this calls equals on getUserId(), so it needs a non-null id
        // whenever isLogin() is true.
        return Me.getInstance().isLogin() && Me.getInstance().getUserId().equals(user != null ? user.mId : "-1");
    }

    /**
     * onModelBound never reaches the self branch, because it hides the button for the signed-in
     * user first. The branch is reached through the event handlers, for example when a
     * LoginFinishedEvent makes the shown user become self; it then gives a grey following look.
     */
    private void refreshButton() {
        if (isSelf()) {
            // setBackground exists from API 16. Older devices get the same drawable through the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                followButton.setBackground(DesignDrawables.colorStates(R.color.color_000000_alpha_4, ResourceUtils
                        .getPixelSize(R.dimen.profile_edit_user_info_bg_radius)));
            } else {
                //noinspection deprecation
                followButton.setBackgroundDrawable(DesignDrawables
                        .colorStates(R.color.color_000000_alpha_4, ResourceUtils
                                .getPixelSize(R.dimen.profile_edit_user_info_bg_radius)));
            }

            followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
            followButton.setText(followingText);
        } else {
            updateButtonStyle();
        }
    }

    private void updateButtonStyle() {
        // States are checked in priority order: blocked, then neither followed nor pending, then
        // followed, then pending. Only the follow and following branches set a left icon.
        if (!isSelf() && user != null) {
            if (user.mIsBlocked) {
                ProfileViewHelper.setTextRoundedBackground(followButton, R.color.color_ff8000, ResourceUtils.getPixelSize(R.dimen.comment_follow_bg_radius));
                followButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
                followButton.setText(unblockText);
            } else if (!user.mIsFollowed && !user.mIsFollowPending) {
                ProfileViewHelper.setTextRoundedBackground(followButton, R.color.color_ff8000, ResourceUtils.getPixelSize(R.dimen.comment_follow_bg_radius));
                followButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
                followButton.setText(followText);
                Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_common_follow, R.color.color_main_contrast_color);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set
                // explicitly to the iconSize square.
                drawable.setBounds(0, 0, iconSize, iconSize);
                followButton.setCompoundDrawables(drawable, null, null, null);
            } else if (user.mIsFollowed) {
                ProfileViewHelper.setTextRoundedBackground(followButton, R.color.color_000000_alpha_4, ResourceUtils.getPixelSize(R.dimen.comment_follow_bg_radius));
                followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
                followButton.setText(followingText);
                Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_common_following, R.color.color_000000_alpha_72);
                drawable.setBounds(0, 0, iconSize, iconSize);
                followButton.setCompoundDrawables(drawable, null, null, null);
            } else if (user.mIsFollowPending && !user.mIsFollowed) {
                ProfileViewHelper.setTextRoundedBackground(followButton, R.color.color_000000_alpha_4, ResourceUtils.getPixelSize(R.dimen.comment_follow_bg_radius));
                followButton.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
                followButton.setText(requestedText);
            }
        }
    }

    /**
     * A login can change who counts as self, so the whole button is recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        refreshButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleHolder event) {
        // A TitleHolder whose value equals this user's id clears the blocked flag on the held User
        // and restyles the button.
        if (user != null && TextUtils.equals(user.mId, event.value)) {
            user.mIsBlocked = false;
            updateButtonStyle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult event) {
        // When the ids match, the held User is replaced by the event's instance, so later clicks
        // and styling use its flags.
        if (TextUtils.equals(event.user.mId, user.mId)) {
            user = event.user;
            refreshButton();
        }
    }

    @Override
    public void onFollowed(QUser qUser) {
        // The action label is the localized follow text for a follow and the literal unfollow for
        // an unfollow.
        DetailStatsLogger.reportFollow((Feed) getContext2().getExtra(100), FollowStateHelper.fromQUser(qUser), followText);
    }

    @Override
    public void onUnfollowed(QUser qUser) {
        DetailStatsLogger.reportFollow((Feed) getContext2().getExtra(100), FollowStateHelper.fromQUser(qUser), "unfollow");
    }
}
