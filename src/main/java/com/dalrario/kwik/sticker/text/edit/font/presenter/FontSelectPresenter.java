/*
 * Handles picking a font. The row background reflects the selected flag. A click clears every
 * other selection and marks this entry selected. An available font is reported to the picker
 * fragment at once; otherwise a download starts, and the report is left to FontLoadingPresenter
 * when the download completes.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.FontDownloadManager;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.util.FontFiles;
import com.dalrario.kwik.sticker.text.edit.font.FontItemAdapter;
import com.dalrario.kwik.sticker.text.edit.font.FontPickerListener;
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;
import com.dalrario.util.DensityUtils;

public class FontSelectPresenter extends BaseViewHolder<FontItem> {
    /**
     * A 4dp corner radius, converted to pixels once when the class loads.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(4.0F);

    @Override
    protected void onModelBound(FontItem model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        updateBackground(model.selected);
        getView().setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        selectItem();
    }

    private void updateBackground(boolean selected) {
        Drawable background = DesignDrawables.roundRectFillResource(
                selected ? R.color.color_ff6000 : R.color.color_ffffff_alpha_12,
                cornerRadius
        );
        getView().setBackground(background);
    }

    void selectItem() {
        FontItem model = getModel();
        // Clicking the entry that is already selected does nothing, so no second download or
        // notification is triggered.
        if (model.selected) {
            return;
        }
        // This marks the model selected before any download starts; the loading listener depends
        // on that flag to show progress and report completion.
        clearSelections();

        if (FontFiles.isSystemFont(model.font.mUri) ||
                FontFiles.getCacheFile(model.font.mUri).exists()) {
            // Only this holder is repainted directly; rows that lost their selection are refreshed
            // through notifyItemChanged.
            updateBackground(true);
            ((FontPickerListener) getContext2().getFragment()).notifyTextFontSelected(model.font);
        } else {
            // The background is not repainted on this path; it turns selected when the row is
            // rebound, for example after the completion callback notifies a change.
            FontDownloadManager.getInstance().download(model.font.mUri);
        }
    }

    private void clearSelections() {
        FontPickerListener pickerListener = (FontPickerListener) getContext2().getFragment();
        FontItemAdapter adapter = (FontItemAdapter) pickerListener.getAdapter2();
        // Walks every adapter item, but notifies only rows whose flag actually flips, keeping
        // rebinds to the previously selected rows.
        for (int i = 0; i < adapter.getItemCount(); i ++) {
            FontItem item = adapter.getTabItem(i);
            if (item.selected) {
                item.selected = false;
                adapter.notifyItemChanged(i);
            }
        }
        FontItem model = getModel();
        // Setting this after the loop keeps the new selection from being cleared by it.
        model.selected = true;
    }
}
