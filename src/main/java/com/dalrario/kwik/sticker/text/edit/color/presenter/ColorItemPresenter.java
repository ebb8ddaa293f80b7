/*
 * Binds one swatch of the color strip and handles taps on it. onModelBound paints the view with
 * the option's color and shows a border image when the option is selected. A tap runs select,
 * which clears the previous selection through the adapter, marks this option and redraws its own
 * indicator. It then tells the ColorSelectFragment the new color. Selection state lives in the
 * ColorOption models, which are the same objects held in the adapter's list.
 */
package com.dalrario.kwik.sticker.text.edit.color.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.color.ColorAdapter;
import com.dalrario.kwik.sticker.text.edit.color.ColorSelectFragment;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorOption;
import com.dalrario.util.DensityUtils;

public class ColorItemPresenter
        extends BaseViewHolder<ColorOption>
{
    private static final int BORDER_WIDTH =
            DensityUtils.dpToPx(1.0F);

    @Override
    protected void onModelBound(ColorOption model,
            RecyclerViewHolderBase.ItemBindParams params)
    {
        super.onModelBound(model, params);

        // The color goes into the background and the indicator into the image drawable, so the
        // border is drawn over the swatch without replacing it.
        getView()
                .setBackgroundColor(model.color);

        // Runs on every bind, so a recycled view that last showed a selected option loses its
        // border.
        setIndicatorVisible(model.selected);

        getView().setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v)
    {
        select();
    }

    void select()
    {
        // Tapping the swatch that is already selected does nothing and sends no repeat
        // notification.
        if (getModel().selected) {
            return;
        }

        clearSelection();

        // This holder's border is set directly, and only the previously selected row is rebound
        // through notifyItemChanged. The cast that follows requires the hosting fragment to be a
        // ColorSelectFragment.
        setIndicatorVisible(true);

        ((ColorSelectFragment) getFragment())
                .notifyTextColorSelected(getModel().color);
    }

    // Deselects the previously selected color and marks this one as selected
    private void clearSelection()
    {
        // Stops at the first selected item found, so at most one other row is cleared and rebound
        // per tap.
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            ColorOption item =
                    getAdapter().getTabItem(i);
            if (item.selected) {
                item.selected = false;
                getAdapter().notifyItemChanged(i);
                break;
            }
        }

        getModel().selected = true;
    }

    private void setIndicatorVisible(
            boolean visible)
    {
        if (visible) {
            // The border drawable is built by DesignDrawables from the two color resources and the
            // 1 dp BORDER_WIDTH. The row view must be an ImageView or the cast fails.
            Drawable decor = DesignDrawables
                    .buttonState(
                            R.color.color_ff6000,
                            R.color.color_transparent,
                            BORDER_WIDTH, 0);
            ((ImageView) getView())
                    .setImageDrawable(decor);
        } else {
            ((ImageView) getView()).setImageDrawable(null);
        }
    }

    private ColorAdapter getAdapter()
    {
        // Reaches the adapter through the hosting fragment each time instead of holding a
        // reference, then casts it to ColorAdapter.
        return (ColorAdapter) ((BaseRecyclerFragment)
                getContext2().getFragment())
                .getAdapter2();
    }
}
