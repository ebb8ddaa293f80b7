/*
 * Shows category strings in a recycler and highlights the row at selectedIndex in orange bold
 * text, with the other rows in translucent white. A tap on an unselected row wraps the selection
 * change in a Runnable. The listener may intercept that Runnable and run it later; if it does not,
 * the Runnable runs at once. Selecting from a tap rebinds only the old and new rows and then
 * reports the category, while setSelectedIndex from outside redraws every row.
 */
package com.dalrario.kwik.poster.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.listener.CategoryChangeListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class CategoryAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Both colors are resolved once, when the class is first initialized, and are then shared by
     * every adapter instance.
     */
    private static final int SELECTED_COLOR = ResourceUtils.getColor(R.color.color_ff6000);
    private static final int UNSELECTED_COLOR = ResourceUtils.getColor(R.color.color_ffffff_alpha_72);
    final CategoryChangeListener listener;
    /**
     * Shared by the adapter and its inner holders, which read it during binding. It starts at 0,
     * so the first row shows as selected until something changes it.
     */
    int selectedIndex;

    public CategoryAdapter(CategoryChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.poster_category_item);
    }

    @Override
    protected BaseViewHolder<String> setPendingPosition(int viewType) {
        // Each view type gets a holder with one presenter attached at child slot 0; that presenter
        // does all of the binding.
        BaseViewHolder<String> holders = new BaseViewHolder<>();
        holders.addChild(0, new CategoryViewHolder());
        return holders;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    private class CategoryViewHolder extends Presenter<String, ItemBindParams> {

        TextView textView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            textView = (TextView) getView();
        }

        @Override
        protected void onModelBound(String category, ItemBindParams params) {
            super.onModelBound(category, params);
            // The selected state is fixed at bind time and captured by the click lambda below, so
            // a row only sees a new selection after it is rebound.
            boolean selected = selectedIndex == params.getPosition();
            textView.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            textView.setText(category);
            textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            textView.setOnClickListener(v -> onItemClick(params, category, selected, v));
        }

        private void onItemClick(final ItemBindParams params, final String category, boolean selected, View view) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    selectItem(params, category);
                }
            };
            // Taps on the row that is already selected do nothing. If interceptCategorySelect
            // returns true, the listener holds the Runnable, and the selection only happens if the
            // listener runs it; the default returns false.
            if (!selected && !listener.interceptCategorySelect(category, runnable)) {
                runnable.run();
            }
        }

        private void selectItem(ItemBindParams params, String category) {
            // The old row is notified before the index moves, so it rebinds as unselected; the new
            // row is then notified and rebinds as selected.
            CategoryAdapter.this.notifyItemChanged(selectedIndex);
            selectedIndex = params.getPosition();
            CategoryAdapter.this.notifyItemChanged(selectedIndex);
            listener.onCategorySelected(category);
        }
    }
}
