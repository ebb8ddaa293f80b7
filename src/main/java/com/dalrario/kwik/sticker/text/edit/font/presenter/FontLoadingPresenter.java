/*
 * Shows a font's download progress on a progress bar. The holder registers one listener with the
 * shared FontDownloadManager and removes it in onDestroy. Every callback acts only while the bound
 * model is non-null and selected. Progress shows the bar and sets its value, failure hides it, and
 * completion rebinds the row and reports the font to the picker fragment. On bind, the bar is
 * hidden unless the entry is selected and its font still needs downloading.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.spinner.LoadingProgressDrawable;
import com.dalrario.kwik.sticker.FontDownloadManager;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.util.FontFiles;
import com.dalrario.kwik.sticker.text.edit.font.FontPickerListener;
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;

public class FontLoadingPresenter extends BaseViewHolder<FontItem> {
    ProgressBar progressBar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        progressBar = (ProgressBar) findView(R.id.loading);
    }

    @Override
    protected void onModelBound(FontItem model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The listener is added and the drawable created only when isModelBound() is false; each
        // add here is paired with the removal in onDestroy.
        if (!isModelBound()) {
            FontDownloadManager.getInstance().addListener(downloadListener);
            progressBar.setProgressDrawable(new LoadingProgressDrawable());
        }
        // If the entry is selected and not yet cached, visibility is left unchanged, so a running
        // download keeps the bar as the listener set it.
        if (!model.selected) {
            progressBar.setVisibility(View.GONE);
        } else if (FontFiles.isSystemFont(model.font.mUri)) {
            progressBar.setVisibility(View.GONE);
        } else if (FontFiles.getCacheFile(model.font.mUri).exists()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the manager from calling back into a destroyed holder.
        FontDownloadManager.getInstance().removeListener(downloadListener);
    }

    private FontDownloadManager.FontDownloadListener downloadListener = new FontDownloadManager.FontDownloadListener() {
        @Override
        public void onComplete() {
            RecyclerView.Adapter adapter = getContext2().getRecyclerView().getAdapter();
            FontItem model = getModel();
            if (model != null && model.selected) {
                // Rebinding this position lets the other presenters re-check the cache file,
                // hiding the cover and showing the name now that the font exists.
                adapter.notifyItemChanged(getContext2().getPosition());

                FontPickerListener listener = getContext2().getFragment();
                listener.notifyTextFontSelected(model.font);
            }
        }

        @Override
        public void onFailure() {
            FontItem model = getModel();
            if (model != null && model.selected) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(float progress) {
            FontItem model = getModel();
            if (model != null && model.selected) {
                progressBar.setVisibility(View.VISIBLE);
                // Progress is treated as a fraction of the bar's max. For example, max 100 and
                // progress 0.425 give 42 after the int cast.
                progressBar.setProgress((int) (progressBar.getMax() * progress));
            }
        }

        @Override
        public String getKey() {
            FontItem model = getModel();
            return model == null ? null : model.font.mUri;
        }
    };
}
