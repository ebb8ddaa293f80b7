/*
 * Adds an optional draft row at the top of the profile feed list. While the draft flag is set,
 * position 0 maps to Boolean.TRUE and every later position reads the parent's item one index
 * lower. That item decides the view type: 1 gets a draft presenter and 0 gets a feed presenter.
 * The count grows by one to match.
 */
package com.dalrario.kwik.profile.drafts;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.profile.ProfileFeedAdapter;
import com.dalrario.kwik.profile.drafts2.DraftItemPresenter;
import com.dalrario.kwik.profile.post.FeedItemPresenter;

public class DraftsPostsAdapter extends ProfileFeedAdapter {
    private boolean hasDraft;

    @Override
    protected BaseViewHolder setPendingPosition(int viewType) {
        if (viewType == 0) {
            return new FeedItemPresenter();
        } else {
            return new DraftItemPresenter();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getTabItem(position);
        // With the draft flag set, position 3 reads the parent's item 2 and gets type 0.
        return item instanceof Boolean ? 1 : 0;
    }

    // The draft entry, when present, takes position 0 and is marked by Boolean.TRUE
    @Override
    public Object getTabItem(int position) {
        return hasDraft && position == 0 ? Boolean.TRUE : super.getTabItem(position - (hasDraft ? 1 : 0));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasDraft ? 1 : 0);
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }
}
