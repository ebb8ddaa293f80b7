/*
 * Shows a paged list of users loaded by FacebookFriendsRequest, with the shared row presenters
 * plus a subtitle. When the list is empty, the empty state offers an invite button that opens a
 * share to Facebook. Registration on the default EventBus follows the life of the view, and the
 * page tag for each user depends on the "type" extra of the activity's intent.
 */
package com.dalrario.kwik.platformfriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.platformfriends.feed.FacebookFriendsRequest;
import com.dalrario.kwik.platformfriends.item.FriendAvatarPresenter;
import com.dalrario.kwik.platformfriends.item.FriendFollowPresenter;
import com.dalrario.kwik.platformfriends.item.FriendNamePresenter;
import com.dalrario.kwik.platformfriends.item.FriendSubtitlePresenter;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class FacebookFriendsFragment extends BaseFriendsListFragment {

    private DesignActionBar actionBar;

    @Override
    protected BaseRecyclerAdapter<QUser> createAdapter() {
        return new BaseRecyclerAdapter<QUser>() {
            @Override
            protected View createView(ViewGroup parent, int viewType) {
                return ViewUtils.inflateView(parent, R.layout.list_item_follower_layout);
            }

            // Builds a new holder on each call and ignores the view type; the follow presenter
            // receives isInviteEnabled(), which a subclass can override.
            @Override
            protected BaseViewHolder<QUser> setPendingPosition(int type) {
                BaseViewHolder<QUser> holder = new BaseViewHolder<>();
                holder.addChild(R.id.text, new FriendSubtitlePresenter());
                holder.addChild(0, new FriendAvatarPresenter());
                holder.addChild(R.id.name, new FriendNamePresenter());
                holder.addChild(0, new FriendFollowPresenter(isInviteEnabled()));
                return holder;
            }
        };
    }

    @Override
    protected PageList<?, QUser> createPageLoader() {
        return new FacebookFriendsRequest();
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        // The last argument is the button action; it calls setupRecyclerView, which only starts
        // the Facebook share.
        return new EmptyStateView(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_person, R.color.color_000000_alpha_12), getString(R.string.pymk_invite_friends_prompt), "", getString(R.string.pymk_facebook_invite_button), () -> FacebookFriendsFragment.this.setupRecyclerView());
    }

    private void setupRecyclerView() {
        shareToFacebook();
    }

    private void shareToFacebook() {
        // The current activity is cast to HostActivity, so this fragment must be hosted by one.
        ShareLauncher.createShare((HostActivity) getActivity(), Me.get(), 2).startWithOption(R.id.platform_id_facebook, 7, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Registers before super.onCreateView, whose isRegistered check then skips a second
        // registration.
        EventBus.getDefault().register(this);
        View view = super.onCreateView(inflater, container, savedInstance);
        this.actionBar = (DesignActionBar) view.findViewById(com.dalrario.kwik.R.id.design_actionbar);
        this.actionBar.setTitleRes(com.dalrario.kwik.R.string.facebook_friends);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public String getPageTag(QUser user) {
        // Without an activity or a user the base tag, an empty string, is returned. Otherwise the
        // intent's "type" extra decides: missing or 0 gives the base tag, 2 gives the p204 form
        // and any other value the p202 form, so user 42 with type 1 gives "0_42_p202".
        if (!(getActivity() == null || user == null)) {
            int type = getActivity().getIntent().getIntExtra("type", 0);
            if (type == 0) {
                return super.getPageTag(user);
            }
            if (type != 2) {
                return String.format("0_%s_p202", user.getUserId());
            }
            return String.format("0_%s_p204", user.getUserId());
        }
        return super.getPageTag(user);
    }

    /**
     * Always true here; it is protected so a subclass can pass false to FriendFollowPresenter
     * instead.
     */
    protected boolean isInviteEnabled() {
        return true;
    }

}
