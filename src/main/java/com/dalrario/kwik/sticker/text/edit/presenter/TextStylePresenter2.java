/*
 * Opens the text style panel with font, color and alignment pickers when the style button is
 * tapped. Opening selects the button through the shared panel controller, shows the panel, hides
 * the keyboard, clears focus and adds the three picker fragments once. Each picker then writes its
 * choice onto the sticker drawable and, when an inline edit box is in use, forwards it to the
 * style listener.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.graphics.Typeface;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.util.FontFiles;
import com.dalrario.kwik.sticker.text.util.FontLoader;
import com.dalrario.kwik.sticker.text.util.GravityConverter;
import com.dalrario.kwik.sticker.text.edit.alignment.AlignmentSelectFragment;
import com.dalrario.kwik.sticker.text.edit.color.ColorSelectFragment;
import com.dalrario.kwik.sticker.text.edit.font.FontPickerListener;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.widget.WrapContentStickerEditText;
import com.dalrario.util.KeyboardUtils;

/**
 * 文字样式面板：显示字体、颜色、对齐方式选择
 */
public class TextStylePresenter2 extends Presenter<StickerEditState, TextEditModel> {
    /**
     * Package-private and cast to WrapContentStickerEditText; fonts and alignment are applied to
     * it directly.
     */
    WrapContentStickerEditText textEdit;
    private ImageView styleView;
    private KPSwitchFSPanelFrameLayout panelLayout;
    /**
     * Set after the first fragment transaction, so later openings only switch layout visibility
     * instead of replacing the fragments again.
     */
    private boolean panelAdded;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        styleView = findView(R.id.style_view);
        textEdit = (WrapContentStickerEditText) findView(R.id.text_edit);
        panelLayout = findView(R.id.text_panel_layout);
    }

    @Override
    protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
        super.onModelBound(stickerEditState, textEditModel);
        styleView.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_text_normal, R.color.color_ffffff, R.color.color_ff6000, true));
        styleView.setOnClickListener(this::onStyleViewClick);
    }

    private void onStyleViewClick(View view) {
        openTextEditor();
    }

    /**
     * 打开样式面板
     */
    private void openTextEditor() {
        // A selected style button means the panel is already showing, so a second tap does
        // nothing.
        if (styleView.isSelected()) {
            return;
        }
        getContext2().panelController.select(styleView);
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.showPanel(panelLayout);
        KeyboardUtils.hideKeyboard(getContext2().activity);

        // Clearing focus on both possible edit boxes leaves neither one holding input while the
        // panel takes the keyboard's place.
        textEdit.clearFocus();
        if (getContext2().inlineEditText != null) {
            getContext2().inlineEditText.clearFocus();
        }
        addStyleFragments(getContext2().stickerEditor);
    }

    private void addStyleFragments(Fragment parent) {
        panelLayout.findViewById(R.id.text_style_layout).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the effect layout while keeping its space inside the
        // panel.
        panelLayout.findViewById(R.id.text_effect_layout).setVisibility(View.INVISIBLE);
        TextStickerDrawable sticker = getModel().sticker;
        // The fragments capture the sticker drawable present on this first opening, and their
        // callbacks keep writing to that drawable.
        if (!panelAdded) {
            // commitNowAllowingStateLoss runs the three replaces synchronously and does not throw
            // if the parent has already saved its state.
            FragmentTransaction transaction = parent.getChildFragmentManager().beginTransaction();
            transaction
                    .replace(R.id.font_container, createFontFragment(sticker))
                    .replace(R.id.color_container, createColorFragment(sticker))
                    .replace(R.id.alignment_container, createAlignmentFragment(sticker))
                    .commitNowAllowingStateLoss();
            panelAdded = true;
        }
    }

    /**
     * 创建字体列表fragment，并设置选中状态监听器
     */
    private FontPickerListener createFontFragment(@NonNull TextStickerDrawable drawable) {
        TextFont font = new TextFont();
        font.mFontName = drawable.getFontName();
        font.mUri = drawable.getFontUri();
        FontPickerListener picker = FontPickerListener.newInstance(font);
        // The picker is seeded with the drawable's current font name and URI, and each pick goes
        // to applyFont for the same drawable.
        picker.setListener(font1 -> applyFont(drawable, font1));
        return picker;
    }

    /**
     * 应用所选字体
     */
    private void applyFont(@NonNull TextStickerDrawable drawable, @NonNull TextFont textFont) {
        // The URI is resolved to a file path first; that same path is stored on the drawable and
        // either sent to the listener or used to load the typeface.
        String fontPath = FontFiles.resolveUri(textFont.mUri);
        drawable.setFont(textFont.mFontName, fontPath);
        if (getContext2().inlineEditText != null) {
            getContext2().styleListener.onFontChanged(fontPath);
        } else {
            // Without an inline box, the panel's own edit box previews the new typeface.
            Typeface typeface = FontLoader.loadTypeface(textFont.mFontName, fontPath);
            textEdit.setTypeface(typeface);
        }
    }

    /**
     * 创建颜色选择fragment
     */
    private ColorSelectFragment createColorFragment(@NonNull TextStickerDrawable drawable) {
        ColorSelectFragment colorFragment = ColorSelectFragment.newInstance(drawable.getTextColor());
        colorFragment.setListener(color -> applyColor(drawable, color));
        return colorFragment;
    }

    /**
     * 应用所选颜色
     */
    private void applyColor(TextStickerDrawable drawable, @ColorInt int color) {
        // The drawable always stores the color; the listener is told only when an inline box is in
        // use.
        drawable.setTextColor(color);
        if (getContext2().inlineEditText != null) {
            getContext2().styleListener.onTextColorSelected(color);
        }
    }

    /**
     * 创建对齐方式选择fragment
     */
    private AlignmentSelectFragment createAlignmentFragment(@NonNull TextStickerDrawable drawable) {
        AlignmentSelectFragment fragment = AlignmentSelectFragment.newInstance(drawable.getAlignment());
        fragment.setSelectionListener(this::applyAlignment);
        return fragment;
    }

    /**
     * 应用所选对齐方式
     */
    private void applyAlignment(@NonNull Layout.Alignment alignment) {
        // GravityConverter maps the Layout.Alignment to a view gravity for the panel edit box.
        textEdit.setGravity(GravityConverter.toGravity(alignment));
        // 使用外部编辑框时，同步对齐方式
        if (getContext2().inlineEditText != null) {
            getContext2().styleListener.onAlignmentChanged(alignment);
        }
    }

}
