/*
 * Feeds the grid of music channels and can collapse it to a short preview. After setTabs the grid
 * shows at most 8 cells. With more than 8 channels, the eighth cell holds null, which
 * ChannelItemHolder draws as a "more" tile. Clicking that tile calls showAll, which expands the
 * grid to every channel.
 */
package com.dalrario.kwik.music.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.music.R;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class ChannelAdapter extends BaseRecyclerAdapter {
    /**
     * Set by every setTabs call, so new data always starts collapsed until showAll.
     */
    private boolean truncated;

    @Override
    public Object getTabItem(int position) {
        // Routed through getChannel so callers get the same null placeholder for the "more" cell.
        return getChannel(position);
    }

    public ChannelAdapter(int scene) {
        // Stored under key 0; ChannelItemHolder reads key 0 back as the scene when opening a
        // channel.
        putExtra(0, scene);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.music_grid_item);
    }

    @Override
    protected BaseViewHolder<Channel> setPendingPosition(int position) {
        BaseViewHolder<Channel> holder = new BaseViewHolder<>();
        holder.addChild(0, new ChannelItemHolder(this));
        return holder;
    }

    @Override
    public void setTabs(List items) {
        super.setTabs(items);
        truncated = true;
    }

    @Override
    public int getItemCount() {
        int itemCount = getRealItemCount();
        if (truncated) {
            // Example: 12 channels while truncated gives 8 cells; 5 channels gives 5.
            return Math.min(8, itemCount);
        }
        return itemCount;
    }

    public int getRealItemCount() {
        return super.getItemCount();
    }

    public Channel getChannel(int position) {
        int itemCount = getRealItemCount();
        // Example: 12 channels shows positions 0-6 as channels and 7 as the "more" placeholder;
        // exactly 8 channels shows all 8 with no placeholder.
        if (truncated && itemCount > 8 && position == 7) {
            return null;
        }
        return (Channel) super.getTabItem(position);
    }

    public void showAll() {
        truncated = false;
        notifyDataSetChanged();
    }
}
