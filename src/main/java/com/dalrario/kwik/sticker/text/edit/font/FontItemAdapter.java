/*
 * Adapter for the font strip. Each row is inflated from text_edit_font_item and bound by one
 * composite holder, whose child presenters each attach to a view in that row.
 */
package com.dalrario.kwik.sticker.text.edit.font;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontCoverPresenter;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontLoadingPresenter;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontNamePresenter;
import com.dalrario.kwik.sticker.text.edit.font.presenter.FontSelectPresenter;
import com.dalrario.util.ViewUtils;

public class FontItemAdapter
        extends BaseRecyclerAdapter<FontItem>
{
    @Override
    protected BaseViewHolder<FontItem> setPendingPosition(int position)
    {
        BaseViewHolder<FontItem> holder =
                new BaseViewHolder<>();
        // Children are keyed by the view ids appearance, cover and loading, which the
        // text_edit_font_item layout must contain. FontSelectPresenter is added under 0 instead of
        // a view id.
        holder.addChild(R.id.appearance, new FontNamePresenter());
        holder.addChild(R.id.cover, new FontCoverPresenter());
        holder.addChild(R.id.loading, new FontLoadingPresenter());
        holder.addChild(0, new FontSelectPresenter());
        return holder;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType)
    {
        return ViewUtils.inflateView(parent, R.layout.text_edit_font_item);
    }
}
