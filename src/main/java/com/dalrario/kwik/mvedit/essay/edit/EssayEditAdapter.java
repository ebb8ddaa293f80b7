/*
 * Shows one editable card per essay item in a recycler list. Each card is built from four child
 * holders: a rounded white background, a two-digit index, an EditText and a cover preview. The
 * template's aspect ratio picks the horizontal or vertical card layout and sizes the cover. The
 * constructor's list holds the default entries at the same positions as the bound models. Their
 * text serves as the hint, as the value restored when a field is cleared, and as the reference for
 * whether a model has been edited. Edits are written straight into the bound model's mText.
 */
package com.dalrario.kwik.mvedit.essay.edit;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.text.TextChangeWatcher;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class EssayEditAdapter extends BaseRecyclerAdapter<MVEssayItem> {

    private static final int cornerRadius = DensityUtils.dpToPx(8f);

    /**
     * Default items, read by position, so the list needs at least as many entries as the adapter
     * shows or essayItems.get throws.
     */
    private final List<MVEssayItem> essayItems;

    private final MVTemplate template;

    private static final int margin = DensityUtils.dpToPx(16f);

    /**
     * Computed once at class load from the screen width: a 1080 px screen at density 3 gives 1080
     * - 2 * 48 = 984 px.
     */
    private static final int itemWidth = ScreenUtils.getScreenWidth() - 2 * margin;

    private static final int itemHeight = DensityUtils.dpToPx(160f);

    public EssayEditAdapter(MVTemplate template, List<MVEssayItem> items) {
        this.template = template;
        this.essayItems = items;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return isHorizontal() ? ViewUtils.inflateView(parent, R.layout.mv_essay_horizontal_cover_item) : ViewUtils.inflateView(parent, R.layout.mv_essay_vertical_cover_item);
    }

    @Override
    protected BaseViewHolder<MVEssayItem> setPendingPosition(int pendingPosition) {
        // Each child holder is registered under the view id it binds; BackgroundHolder is
        // registered under 0 and styles the card through getView().
        BaseViewHolder<MVEssayItem> holder = new BaseViewHolder<>();
        holder.addChild(0, new BackgroundHolder());
        holder.addChild(R.id.index_view, new IndexHolder());
        holder.addChild(R.id.edit_view, new EditTextHolder());
        holder.addChild(R.id.cover_view, new CoverHolder());
        return holder;
    }

    private final class BackgroundHolder extends BaseViewHolder<MVEssayItem> {

        @Override
        protected void onModelBound(MVEssayItem item, ItemBindParams params) {
            super.onModelBound(item, params);
            getView().setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, cornerRadius));
        }
    }

    private final class IndexHolder extends BaseViewHolder<MVEssayItem> {

        @Override
        protected void onModelBound(MVEssayItem item, ItemBindParams params) {
            super.onModelBound(item, params);
            // getCount() supplies the item position here and in the other holders; one is added
            // and single digits get a leading zero, so position 0 shows "01" and position 11 shows
            // "12".
            String text = String.valueOf(getCount() + 1);
            if (text.length() <= 1) {
                text = "0" + text;
            }
            ((TextView) getView()).setText(text);
        }
    }

    private final class EditTextHolder extends BaseViewHolder<MVEssayItem> {

        private EditText editText;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            editText = findView(R.id.edit_view);
        }

        @Override
        protected void onModelBound(MVEssayItem item, ItemBindParams params) {
            super.onModelBound(item, params);
            // Registration is guarded by isModelBound(), so a holder that is already bound does
            // not add another watcher when it is rebound.
            if (!isModelBound()) {
                editText.addTextChangedListener(new TextChangeWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // Clearing the field writes this position's default text back into the
                        // model instead of leaving it empty.
                        if (TextUtils.isEmpty(s)) {
                            MVEssayItem essayItem = essayItems.get(getCount());
                            getModel().mText = essayItem.mText;
                        } else {
                            getModel().mText = s.toString();
                        }
                    }
                });
            }
            // The length cap comes from the model, so input past mLength is rejected by the
            // filter.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getModel().mLength)});
            MVEssayItem essayItem = essayItems.get(getCount());
            editText.setHint(essayItem.mText);
            // A model equal to its default (by MVEssayItem.equals) shows an empty field so the
            // hint is visible, while an edited one shows its own text. The setText call also fires
            // the watcher above, which for "" writes the default text back.
            if (!Objects.equals(essayItem, getModel())) {
                editText.setText(getModel().mText);
            } else {
                editText.setText("");
            }
        }
    }

    private final class CoverHolder extends BaseViewHolder<MVEssayItem> {

        @Override
        protected void onModelBound(MVEssayItem item, ItemBindParams params) {
            super.onModelBound(item, params);
            if (isHorizontal()) {
                // The cast requires the cover's parent to be a LinearLayout. Horizontal covers
                // take itemWidth and derive the height: 984 px wide for a 1280x720 template gives
                // 984 * 720 / 1280 = 553 px.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = (int) ((float) layoutParams.width * template.mHeight / template.mWidth);
                getView().setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView().getLayoutParams();
                // Vertical covers are fixed at 160 dp and derive the width: 480 px high for a
                // 720x1280 template gives 480 * 720 / 1280 = 270 px.
                layoutParams.height = itemHeight;
                layoutParams.width = (int) ((float) layoutParams.height * template.mWidth / template.mHeight);
                getView().setLayoutParams(layoutParams);
            }
            // Preview files are numbered from 1, matching the displayed index; when the file is
            // absent no load is started.
            File file = MvTemplateFiles.getTextPreviewFile(template, getCount() + 1);
            if (file.exists()) {
                ((KwaiImageView) getView()).loadFile(file, 0, 0);
            }
        }
    }

    /**
     * The float cast keeps a ratio like 1280 / 720 from truncating to 1; an exactly square
     * template counts as vertical.
     */
    private boolean isHorizontal() {
        return (float) template.mWidth / template.mHeight > 1;
    }
}
