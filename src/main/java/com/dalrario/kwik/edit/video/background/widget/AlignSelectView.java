/*
 * Shows alignment choices as a horizontal row spread across the screen width and keeps one of them
 * selected. setAligns fills the adapter and sizes the gaps between items. Each row binds its icon,
 * label and selected state from the shared selectedAlign field. A tap goes back through
 * setSelectedAlign, which refreshes the old and new rows and tells the listener.
 */
package com.dalrario.kwik.edit.video.background.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.resource.model.Alignment;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import java.util.List;
import java.util.Objects;

public final class AlignSelectView extends RecyclerView {
    /**
     * Converted to pixels once, when the class loads, and used only to work out the spare width in
     * setAligns.
     */
    private static final int ITEM_WIDTH = DensityUtils.dpToPx(65f);
    private RecyclerView.ItemDecoration itemDecoration;
    private Alignment selectedAlign;
    private OnAlignChangedListener alignListener;

    public AlignSelectView(Context context) {
        this(context, null);
    }

    public AlignSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // With no item animator, the notifyItemChanged calls in setSelectedAlign redraw rows in
        // place without the default change fade.
        setItemAnimator(null);
        setAdapter(new AlignAdapter());
    }

    public void setAligns(List<Alignment> aligns) {
        // Removes the decoration from an earlier call; without this step, each call would stack
        // another set of offsets.
        if (itemDecoration != null) {
            removeItemDecoration(itemDecoration);
        }
        // Spare screen width is split into one share per item. For example, a 1080 px screen at
        // density 3 with 3 items gives (1080 - 195 * 3) / 3 = 165. The list must not be empty,
        // because size zero makes this integer division throw, and more items than fit give a
        // negative share.
        int space = (ScreenUtils.getScreenWidth() - ITEM_WIDTH * aligns.size()) / aligns.size();
        // The full share is passed as the second argument and half of it as the third.
        itemDecoration = new SpaceItemDecoration(0, space, space / 2);
        addItemDecoration(itemDecoration);
        ((AlignAdapter) getAdapter()).setTabs(aligns);
        // Rebinds every row once the adapter holds the new list.
        getAdapter().notifyDataSetChanged();
    }

    public void setSelectedAlign(Alignment align) {
        AlignAdapter adapter = (AlignAdapter) getAdapter();
        // indexOf matches by equals and gives -1 when the previous value is not in the list.
        int oldPos = adapter.getItems().indexOf(selectedAlign);
        // With nothing selected before, indexOf gives -1 and this turns it into 0, so the first
        // row is rebound. A previous value that is set but not in the list stays at -1 and is
        // skipped.
        oldPos = oldPos > 0 || selectedAlign != null ? oldPos : 0;
        int pos = adapter.getItems().indexOf(align);
        // Stored before the rows are notified, because they rebind on a later layout pass and read
        // this field to decide their selected state.
        selectedAlign = align;
        if (oldPos >= 0) {
            getAdapter().notifyItemChanged(oldPos);
        }
        if (pos >= 0) {
            getAdapter().notifyItemChanged(pos);
        }
        // Fires on every call, including a tap on the alignment that is already selected.
        if (alignListener != null) {
            alignListener.onAlignChanged(align);
        }
    }

    public void setOnAlignChangedListener(OnAlignChangedListener alignListener) {
        this.alignListener = alignListener;
    }

    public interface OnAlignChangedListener {
        void onAlignChanged(Alignment align);
    }

    private class AlignAdapter extends BaseRecyclerAdapter<Alignment> {
        @Override
        protected View createView(ViewGroup parent, int viewType) {
            return ViewUtils.inflateView(parent, R.layout.video_edit_background_align_item);
        }

        @Override
        protected BaseViewHolder<Alignment> setPendingPosition(int viewType) {
            return new AlignViewHolder();
        }
    }

    private class AlignViewHolder extends BaseViewHolder<Alignment> {
        private ImageView iconView;
        private TextView nameView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            // Looked up once per holder and reused on every rebind.
            iconView = (ImageView) findView(R.id.icon_view);
            nameView = (TextView) findView(R.id.name_view);
        }

        @Override
        protected void onModelBound(Alignment align, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(align, params);
            // The icon's tint follows the view's selected state, which is set further down in this
            // method.
            iconView.setImageDrawable(DesignDrawables.selectableDrawable(ResourceUtils.getDrawable(align.mIconRes),
                    R.color.color_ffffff, R.color.color_ff6000,
                    false));
            nameView.setText(align.mNameRes);
            nameView.setTextColor(ColorStateLists.getColorStateListFromResources(
                    R.color.color_ffffff, R.color.color_ffffff_alpha_38,
                    R.color.color_ff6000, R.color.color_ff6000_alpha_38, 0));
            // with nothing selected yet, the item with align value 2 shows as selected
            boolean isDefaultSelected = selectedAlign == null && align.mAlign == 2;
            // getModel() is the align just bound, so equality with selectedAlign marks the chosen
            // row.
            getView().setSelected(isDefaultSelected || Objects.equals(getModel(), selectedAlign));
            getView().setOnClickListener(view -> onItemClicked(align, view));
        }

        private void onItemClicked(Alignment align, View view) {
            setSelectedAlign(align);
        }
    }
}
