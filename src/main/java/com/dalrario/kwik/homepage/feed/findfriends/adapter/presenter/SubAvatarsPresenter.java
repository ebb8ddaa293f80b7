/*
 * Fills up to five member avatars on a message-group card from mMessageGroup.mSubAvatars.
 * onViewBound collects the five KwaiImageViews in a fixed order. Each bind then sets URLs from the
 * start of the list onto the views in that order and clears the rest.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发问的5个头像
 * 使用5个kwaiImageView显示
 */
public class SubAvatarsPresenter extends BaseViewHolder<Feed> {
    private List<KwaiImageView> subAvatarViews = new ArrayList<>();

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The order of these adds decides which view shows which list entry: entry 0 goes to
        // iv_sub_avatar1, entry 4 to iv_sub_avatar5.
        subAvatarViews.add(findView(R.id.iv_sub_avatar1));
        subAvatarViews.add(findView(R.id.iv_sub_avatar2));
        subAvatarViews.add(findView(R.id.iv_sub_avatar3));
        subAvatarViews.add(findView(R.id.iv_sub_avatar4));
        subAvatarViews.add(findView(R.id.iv_sub_avatar5));
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        List<String> subAvatars = feed.mOperation.mMessageGroup.mSubAvatars;

        // mSubAvatars must be non-null and hold at most five URLs. With fewer, the remaining views
        // are cleared by this bind.
        int length = subAvatars.size();
        // Example: three URLs fill views 1 to 3, and the second loop then clears views 4 and 5. An
        // empty list skips the first loop and clears all five views.
        for (int index = 0; index < length; index++) {
            subAvatarViews.get(index).setImageUrl(subAvatars.get(index));
        }
        for (int index = length; index < subAvatarViews.size(); index++) {
            subAvatarViews.get(index).setImageDrawable(null);
        }
    }
}
