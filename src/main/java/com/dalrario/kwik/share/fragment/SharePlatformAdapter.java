/*
 * Binds share platform items to grid cells that each show an icon and a title. A tap on a cell
 * calls the owning dialog fragment's listener, then dismisses that dialog. setItems copies the
 * list in without notifying, so it is called before the adapter is attached, as SharePagerAdapter
 * does.
 */
package com.dalrario.kwik.share.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.ItemViewHolder> {
    final SharePlatformDialogFragment fragment;
    private List<SharePlatformItem> items = new ArrayList<>();

    SharePlatformAdapter(SharePlatformDialogFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(ViewUtils.inflateView(parent, R.layout.share_recycler_item));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final SharePlatformItem item = items.get(position);
        // colorResId is used directly as the drawable resource for the icon.
        holder.icon.setImageResource(item.colorResId);
        holder.title.setText(item.title);
        // Captured at bind time; this is the index within this page's slice, not within the full
        // item list.
        final int i = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SharePlatformAdapter.this.onItemClick(item, i, view);
            }
        });
    }

    private void onItemClick(SharePlatformItem item, int position, View v) {
        // The listener is read without a null check, so setListener must have been called before
        // any tap; it runs before the dismiss.
        this.fragment.getListener().onForwardItemClick(item, position);
        this.fragment.dismissAllowingStateLoss();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItems(List<SharePlatformItem> items2) {
        this.items.clear();
        this.items.addAll(items2);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ItemViewHolder(final View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.share_icon_view);
            this.title = (TextView) itemView.findViewById(R.id.share_title_view);
        }
    }
}
