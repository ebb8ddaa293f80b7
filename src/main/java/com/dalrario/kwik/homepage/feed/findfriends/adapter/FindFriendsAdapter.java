/*
 * Picks one of four card layouts for each item of a mixed feed list and builds the matching set of
 * presenters for it. getItemViewType turns the Feed's operation type into a code, createView
 * inflates the layout for that code, and setPendingPosition builds a BaseViewHolder whose child
 * presenters are keyed by view ids inside that layout. All three use the same codes, so a code
 * change in one must be made in the others. Every holder also shares the adapter's tab id and its
 * optional FeedReduceController.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedAdapter;
import com.dalrario.kwik.homepage.feed.card.FeedAvatarPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedBadgePresenter;
import com.dalrario.kwik.homepage.feed.card.FeedClickPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedDetailOpenPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedCoverWithPassBackPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedLabelPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedTitleNamePresenter;
import com.dalrario.kwik.homepage.feed.card.FeedTitlePresenter;
import com.dalrario.kwik.homepage.feed.card.FeedTouchPresenter;
import com.dalrario.kwik.homepage.feed.dislike.FeedReduceController;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.AvatarPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.CoverImagePresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.FeedCoverPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.FeedDetailPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.GroupAvatarPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.GroupCountPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.GroupDistancePresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.GroupNamePresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.JoinActionPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.JoinButtonBackgroundPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.LastOnlinePresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.LocationPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.NamePresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.PhotoBackgroundPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.SayHiPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.SubAvatarsPresenter;
import com.dalrario.kwik.homepage.feed.grid.factory.FeedPresenterFactory;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.ViewUtils;

/**
 * 混排 适配器
 */
public final class FindFriendsAdapter extends HomeFeedAdapter {
    // 页面的id
    private final int tabId;
    /**
     * May be null. When it is null, photo, H5 and friend rows get no FeedTouchPresenter. Message
     * rows never get one, whatever its value.
     */
    private final FeedReduceController listener;

    /**
     * One LayoutParams template (MATCH_PARENT width, WRAP_CONTENT height) is copied for
     * every view this adapter creates, so each view gets its own instance.
     */
    private RecyclerView.LayoutParams layoutParams;

    /**
     * tabId is only handed on to FeedDetailPresenter and FeedDetailOpenPresenter. The layoutParams
     * template is built once here and never changed afterwards.
     */
    public FindFriendsAdapter(int tabId, FeedReduceController listener) {
        this.tabId = tabId;
        this.listener = listener;
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Codes follow getItemViewType: 0 is the message group card, 3 the H5 or hashtag card and 2
     * the operation photo card. Any other code, including 1 and the -1 given to non-Feed items,
     * falls through to the friend photo layout. If a new layout is added here, setPendingPosition
     * must get a matching branch, or its views get the friend presenters.
     */
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = ViewUtils.inflateView(parent, R.layout.list_item_message_find_friends);
            view.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
            return view;
        } else if(viewType == 3){// H5
            View view = ViewUtils.inflateView(parent, R.layout.list_item_photo_operation_hashtag_h5);
            view.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
            return view;
        } else if (viewType == 2) {
            View view = ViewUtils.inflateView(parent, R.layout.list_item_photo_operation);
            view.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
            return view;
        } else {
            View view = ViewUtils.inflateView(parent, R.layout.list_item_photo_find_friends);
            view.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
            return view;
        }
    }

    /**
     * Example: a Feed whose mOperation.mType is "HASH_TAG" gets 3, and one with type "MESSAGE"
     * gets 0. A Feed with a null mOperation, a null mType or any other type string gets 1, since
     * TextUtils.equals handles null. Only code 0 implies that mOperation is non-null, which the
     * group presenters depend on.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = this.getTabItem(position);
        if (!(obj instanceof Feed)) {
            return -1;
        } else {
            Feed item = (Feed) obj;
            if (item.mOperation != null) {
                String operationType = item.mOperation.mType;
                if (TextUtils.equals(operationType, "H5") || TextUtils.equals(operationType, "HASH_TAG")) { //  H5 超话
                    return 3;
                } else if (TextUtils.equals(operationType, "PHOTO")) { // 普通发问
                    return 2;
                } else if (TextUtils.equals(operationType, "MESSAGE")) { // 群发问
                    return 0;
                }
            }

            // 普通的feed
            return 1;
        }
    }

    /**
     * The parameter is the view type code. The branch order differs from createView, but the
     * code-to-set mapping matches it, and anything unmatched gets the friend set. The label
     * presenter is added last for every type, and its flag is read each time a holder is built.
     */
    @Override
    protected BaseViewHolder setPendingPosition(int viewType) {
        BaseViewHolder holder = new BaseViewHolder();
        if (viewType == 2) {
            addPhotoPresenters(holder);
        } else if (viewType == 0) {
            addMessagePresenters(holder);
        } else if (viewType == 3) { // H5 超话
            addH5Presenters(holder);
        } else {
            addFriendPresenters(holder);
        }

        addConditionalPresenters(holder);
        return holder;
    }

    /**
     * 普通feed
     */
    private BaseViewHolder addFriendPresenters(BaseViewHolder holder) {
        // Used for code 1 and for every unmatched code. The presenters target the avatar, name,
        // greeting, location, online-state, cover and logo ids of list_item_photo_find_friends.
        // tabId goes to FeedDetailPresenter.
        holder.addChild(0, new FeedDetailPresenter(tabId));
        holder.addChild(R.id.player, new FeedCoverPresenter());
        holder.addChild(R.id.avatar, new AvatarPresenter());
        holder.addChild(R.id.mark_view, new PhotoBackgroundPresenter());
        // 添加名字信息
        holder.addChild(R.id.name, new NamePresenter());
        holder.addChild(R.id.iv_hello, new SayHiPresenter());
        holder.addChild(R.id.tv_location, new LocationPresenter());
        holder.addChild(R.id.tv_online_state, new LastOnlinePresenter());
        holder.addChild(R.id.image_logo, FeedPresenterFactory.createMarkPresenter());
        // FeedTouchPresenter needs the constructor's listener, so it is only registered when one
        // was given.
        if (listener != null) {
            holder.addChild(0, new FeedTouchPresenter(listener));
        }
        return holder;
    }

    /**
     * Used only for code 0, so feed.mOperation is non-null when these presenters read
     * mOperation.mMessageGroup. The join button gets both a background presenter on tv_join_in and
     * a click presenter on mask_click.
     */
    private BaseViewHolder addMessagePresenters(BaseViewHolder holder) {
        holder.addChild(R.id.player, new CoverImagePresenter());
        holder.addChild(0, new SubAvatarsPresenter());
        holder.addChild(R.id.tv_location, new GroupDistancePresenter());
        holder.addChild(R.id.name, new GroupNamePresenter());
        holder.addChild(R.id.tv_group_count, new GroupCountPresenter());
        holder.addChild(R.id.avatar, new GroupAvatarPresenter());
        holder.addChild(R.id.tv_join_in, new JoinButtonBackgroundPresenter());
        holder.addChild(R.id.mask_click, new JoinActionPresenter());
        return holder;
    }

    /**
     * H5 feed卡片 超话卡片
     */
    private BaseViewHolder addH5Presenters(BaseViewHolder holder) {
        holder.addChild(0, new FeedBadgePresenter());
        // This is the card package's FeedCoverPresenter, written out in full. The simple name
        // already refers to the find-friends presenter imported above, which friend rows use.
        holder.addChild(0, new com.dalrario.kwik.homepage.feed.card.FeedCoverPresenter());
        holder.addChild(R.id.avatar, new FeedAvatarPresenter());
        holder.addChild(0, new FeedClickPresenter());
        // 添加名字信息
        holder.addChild(0, new FeedTitleNamePresenter());
        if (listener != null) {
            holder.addChild(0, new FeedTouchPresenter(listener));
        }
        return holder;
    }

    /**
     * Used for operation type "PHOTO". Here tabId goes to FeedDetailOpenPresenter, not
     * FeedDetailPresenter.
     */
    private BaseViewHolder addPhotoPresenters(BaseViewHolder holder) {
        holder.addChild(0, new FeedBadgePresenter());
        holder.addChild(0, new FeedTitlePresenter());
        holder.addChild(0, new FeedCoverWithPassBackPresenter());
        holder.addChild(0, new FeedDetailOpenPresenter(tabId));
        if (listener != null) {
            holder.addChild(0, new FeedTouchPresenter(listener));
        }
        return holder;
    }

    /**
     * Runs after the type-specific presenters for all four view types, so the label appears on any
     * card while the flag is on.
     */
    private BaseViewHolder addConditionalPresenters(BaseViewHolder holder) {
        if (ConfigFlags.isFeedLabelEnabled()) {
            holder.addChild(0, new FeedLabelPresenter());
        }
        return holder;
    }
}
