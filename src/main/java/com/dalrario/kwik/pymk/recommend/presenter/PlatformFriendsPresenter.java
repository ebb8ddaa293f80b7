/*
 * Fills two header buttons from the first two entries of RecommendUtils.getRecommendList(). Each
 * button gets its text, a background color resolved from the entry's color resource, and a click
 * listener that passes the clicked view to the entry. The views are found once in onViewBound and
 * bound again on every model bind.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsAdapter.HeaderItem;
import com.dalrario.kwik.util.RecommendUtils;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.List;

public class PlatformFriendsPresenter extends BaseViewHolder<HeaderItem> {

    private TextView firstFriendView;
    private TextView secondFriendView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        firstFriendView = (TextView) getView().findViewById(R.id.platform_friends_view0);
        secondFriendView = (TextView) getView().findViewById(R.id.platform_friends_view1);
    }

    @Override
    protected void onModelBound(HeaderItem headerItem, ItemBindParams itemBindParams) {
        super.onModelBound(headerItem, itemBindParams);

        List<ViewItem> itemList = RecommendUtils.getRecommendList();

        // The list may hold fewer than two entries; failures are only logged.
        try {
            bindFriend(firstFriendView, itemList.get(0));
            // With a single entry, the first view is still bound before get(1) throws, and the
            // second view keeps whatever it showed before.
            bindFriend(secondFriendView, itemList.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindFriend(TextView view, ViewItem item) {

        view.setText(item.iconRes);
        // The entry's colorRes is turned into a color value before it becomes the background.
        view.setBackgroundColor(
                ResourceUtils.getColor(item.colorRes));

        view.setOnClickListener(new FriendClickListener(item));
    }

    /**
     * Holds the entry for one button, so that its click reaches ViewItem.bindView with the clicked
     * view.
     */
    public static final class FriendClickListener implements View.OnClickListener {

        private final ViewItem friend;

        private FriendClickListener(ViewItem friend) {
            this.friend = friend;
        }

        @Override
        public void onClick(View view) {
            friend.bindView(view);
        }
    }
}
