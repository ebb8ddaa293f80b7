/*
 * Child holder that draws and drives a user row's follow button. It registers with the default
 * EventBus in onViewBound and unregisters in onDestroy. While registered, UserResult events for
 * the bound user update the model's follow status and redraw the button. A tap logs the click with
 * a mapped position, then follows either at once or after a login flow.
 */
package com.dalrario.kwik.search.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @see UserCardHolder
 */
public class UserFollowHolder extends BaseViewHolder<QUser> {
    private String keyword;
    private ImageView followButton;

    public UserFollowHolder(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The check keeps a second register call for the same holder from throwing, because
        // EventBus rejects duplicate subscriber registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        followButton = (ImageView) findView(R.id.follow_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewBound. Without it the bus keeps a reference to the
        // holder and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(final QUser user, final RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(user, params);
        refreshFollowState();
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageList pageList = params.getPageList();
                // The position comes from the page list only if it implements SearchViewCallback;
                // otherwise it is 0.
                int position = pageList instanceof SearchViewCallback ? ((SearchViewCallback) pageList).getPosition() : 0;
                // Mapping for the log: 1 becomes 2, 3 stays 3, and 0, 2 or any other value becomes
                // 0. For example, a pager position of 2 is logged as 0.
                switch (position) {
                    case 1:
                        position = 2;
                        break;
                    case 2:
                    default:
                        position = 0;
                        break;
                    case 3:
                        position = 3;
                        break;
                }
                // The click is reported before the login check, so taps by logged-out users are
                // logged too.
                SearchLogReporter.reportInitiativeSearch(keyword, user.getUserId(), getCount(), ((BaseSearchResultFragment) getFragment()).setupRecyclerView(), user.getName(), position);
                if (!Me.getInstance().isLoggedIn()) {
                    // The callback follows only if the user is logged in when it runs; closing the
                    // login flow without logging in does nothing.
                    ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 44,
                            ResourceUtils.getFormattedString(R.string.follow_user_to_login), (requestCode, resultCode, data) -> {
                                if (Me.getInstance().isLoggedIn()) {
                                    new FollowController((HostActivity) getActivity(), getModel()).follow();
                                }
                            });
                } else {
                    new FollowController((HostActivity) getActivity(), getModel()).follow();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult event) {
        // Events with a null user, or for any other user id, are ignored.
        if (event.user != null && TextUtils.equals(event.user.mId, getModel().getUserId())) {
            getModel().setFollowStatus(FollowStateHelper.getFollowState(event.user));
            refreshFollowState();
        }
    }

    private void refreshFollowState() {
        // The button is hidden when the row shows the signed-in user. Its style follows
        // isFollowing: color_f5f5f5 with the following icon, or color_177fe2 with a white follow
        // icon, both with 4dp corners.
        if (TextUtils.equals(getModel().getUserId(), Me.getInstance().getUserId())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        if (getModel().isFollowing()) {
            ProfileViewHelper.setRoundedBackground(followButton, R.color.color_f5f5f5, DensityUtils.dpToPx(4.0F));
            ProfileViewHelper.setIconDrawable(followButton, R.drawable.ic_community_following);
        } else {
            ProfileViewHelper.setRoundedBackground(followButton, R.color.color_177fe2, DensityUtils.dpToPx(4.0F));
            ProfileViewHelper.setWhiteIconDrawable(followButton, R.drawable.ic_community_follow);
        }
    }
}
