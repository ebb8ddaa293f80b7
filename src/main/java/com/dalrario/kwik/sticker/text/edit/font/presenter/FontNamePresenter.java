/*
 * Previews a font in its own typeface once the font is usable. For a system font or a font whose
 * cache file exists, the typeface is loaded from the font name and resolved URI. A fixed string is
 * then drawn at the font's default size; otherwise the preview is hidden.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.util.FontFiles;
import com.dalrario.kwik.sticker.text.util.FontLoader;
import com.dalrario.kwik.sticker.text.edit.font.model.FontItem;
import com.dalrario.kwik.util.ResourceUtils;

public class FontNamePresenter extends BaseViewHolder<FontItem> {
    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The whole item view is used as the TextView, so this presenter's layout must be a
        // TextView.
        nameView = (TextView) getView();
    }

    @Override
    protected void onModelBound(FontItem model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        String uri = model.font.mUri;
        if (FontFiles.isSystemFont(uri) ||
                FontFiles.getCacheFile(uri).exists()) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setTypeface(FontLoader.loadTypeface(model.font.mFontName, FontFiles.resolveUri(uri)));
            // The sample text is the same string resource for every font; only the typeface and
            // size differ.
            nameView.setText(ResourceUtils.getString(R.string.kwai_go_app_name));
            nameView.setTextSize(model.font.mDefaultTextSize);
        } else {
            nameView.setVisibility(View.GONE);
        }
    }
}
