/*
 * Flattens a list of recommended users into recycler rows and maps each row to a layout and a set
 * of presenters. setTabs rebuilds the private items list. It adds one header row first. Then, for
 * each UserWorks, it adds a user row holding its QUser, followed by a photos row holding the
 * UserWorks itself when the user has representative works. getItemCount and getTabItem read that
 * flattened list, and getItemViewType derives each row's type from its class. createView and
 * setPendingPosition both switch on that same type; types 0 to 2 are the header layouts chosen by
 * the header type given to the constructor.
 */
package com.dalrario.kwik.pymk.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.adapter.presenter.FollowPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.AvatarPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.FriendsHeaderPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.FriendsPromptPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.PhotoCoversPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.PlatformFriendsPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.ProfileClickPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.RecommendReasonPresenter;
import com.dalrario.kwik.pymk.recommend.presenter.UserNamePresenter;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendsAdapter extends BaseRecyclerAdapter {
    /**
     * Stored only in the header row; of the two header fields, only headerType affects which
     * layout and presenters the header gets.
     */
    final int headerPosition;
    final int headerType;
    /**
     * Flattened rows, rebuilt on each setTabs. The row count differs from the list passed in,
     * since a header and photo rows are added and non-UserWorks entries are dropped.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Marker row for the single header at index 0; its viewType selects the header layout and
     * presenters.
     */
    public static class HeaderItem {
        public int viewType;
        public int position;
        public HeaderItem(int hType, int hPosition) {
            viewType = hType;
            position = hPosition;
        }
    }

    private PymkLogger pymkHelper;

    public RecommendFriendsAdapter(int position, int type, PymkLogger presenter) {
        headerPosition = position;
        pymkHelper = presenter;
        headerType = type;
    }

    @Override
    public void setTabs(List list) {
        super.setTabs(list);
        items.clear();
        // The header is always index 0, so an empty list still yields one row. For [A without
        // works, B with 2 works] the items become [header, A.mUser, B.mUser, B]: four rows of
        // types header, 3, 3, 4.
        items.add(new HeaderItem(headerType, headerPosition));
        for (Object o : list) {
            // Entries that are not UserWorks are dropped without a row.
            if (!(o instanceof UserWorks)) {
                continue;
            }
            UserWorks user = (UserWorks)o;
            // A user with representative works gets an extra photos row after the user row
            if (user.mRepresentativeWorks == null || user.mRepresentativeWorks.size() <= 0) {
                items.add(user.mUser);
            } else {
                items.add(user.mUser);
                items.add(user);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getTabItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // QUser rows are type 3; any other row that is not the header, which setTabs only ever
        // fills with UserWorks photo rows, is type 4.
        Object o = getTabItem(position);
        if (o instanceof HeaderItem) {
            return ((HeaderItem)o).viewType;
        } else if (o instanceof QUser) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return ViewUtils.inflateView(parent, R.layout.pymk_header_text);
            case 1:
                return ViewUtils.inflateView(parent, R.layout.pymk_header_vertical);
            case 2:
                return ViewUtils.inflateView(parent, R.layout.pymk_header_horizontal);
            case 3:
                return ViewUtils.inflateView(parent, R.layout.list_item_recommend_friends);
            case 4:
                return ViewUtils.inflateView(parent, R.layout.list_item_recommend_friends_photos);
            // Any other type inflates nothing and returns null.
            default:
                break;
        }
        return null;
    }

    @Override
    protected BaseViewHolder setPendingPosition(int viewType) {
        BaseViewHolder holder;
        // 0-2: header types taken from the header item; 3: user row; 4: user photos row
        if (viewType == 1) {
            holder = new BaseViewHolder();
            holder.addChild(0, new FriendsHeaderPresenter()).
                    addChild(R.id.friends_prompt, new FriendsPromptPresenter());
            return holder;
        } else if (viewType == 2) {
            holder = new BaseViewHolder();
            holder.addChild(0, new PlatformFriendsPresenter())
                    .addChild(R.id.friends_prompt, new FriendsPromptPresenter());
            return holder;
        } else if (viewType == 0) {
            // The plain text header uses a FriendsPromptPresenter returned directly as the holder,
            // with no BaseViewHolder wrapping it.
            return new FriendsPromptPresenter();
        } else if (viewType == 3) {
            holder = new BaseViewHolder();
            holder.addChild(R.id.text, new RecommendReasonPresenter());
            holder.addChild(0, new AvatarPresenter());
            holder.addChild(R.id.name, new UserNamePresenter());
            holder.addChild(0, new ProfileClickPresenter(pymkHelper));
            holder.addChild(0, new FollowPresenter(pymkHelper));
            return holder;
        } else {
            holder = new BaseViewHolder();
            holder.addChild(0, new PhotoCoversPresenter(pymkHelper));
            return holder;
        }
    }
}
