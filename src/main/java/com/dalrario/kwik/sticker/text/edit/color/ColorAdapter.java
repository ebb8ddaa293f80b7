/*
 * Adapter for the color picker list. Every row is inflated from the text_edit_color_item layout
 * and gets its own ColorItemPresenter, which paints the color and handles taps that change the
 * selection.
 */
package com.dalrario.kwik.sticker.text.edit.color;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorOption;
import com.dalrario.kwik.sticker.text.edit.color.presenter.ColorItemPresenter;
import com.dalrario.util.ViewUtils;

public class ColorAdapter
        extends BaseRecyclerAdapter<ColorOption>
{
    @Override
    protected BaseViewHolder<ColorOption> setPendingPosition(int position)
    {
        // A fresh presenter is made for each holder whatever the position. The presenter reads its
        // color and selection state from whatever model is bound to it later.
        return new ColorItemPresenter();
    }

    @Override
    protected View createView(ViewGroup parent, int viewType)
    {
        return ViewUtils.inflateView(parent, R.layout.text_edit_color_item);
    }
}
