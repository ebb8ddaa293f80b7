/*
 * Opens a text editor for a text sticker when the sticker view reports that the sticker moved.
 * While the editor is open, the sticker panel is hidden and playback is paused. On each edit, the
 * edited style is copied onto the original sticker, and onto every text sticker in the model when
 * the defaults switch is on. If the text comes back empty, the original sticker is removed
 * instead. Dismissing the editor shows the panel again and reapplies the view's text effect filter
 * to the media editor.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.StickerTextEditor;
import com.dalrario.kwik.sticker.text.style.TextStyleDefaults;
import com.dalrario.kwik.sticker.text.util.ActionApplier;
import com.dalrario.kwik.sticker.util.StickerEffects;
import com.dalrario.kwik.sticker.util.StickerUtils;

import java.util.List;

public class TextStickerEditPresenter extends StickerPresenter {
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);
        stickerView.addListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerMoved(Sticker sticker) {
                // Only TextStickerDrawable stickers may reach onStickerMoved here, since the cast
                // fails for any other type.
                openTextEditor((TextStickerDrawable) sticker);
            }
        });
    }

    private void openTextEditor(final TextStickerDrawable textSticker) {
        // The model's list and the context are captured here for use inside the editor callbacks.
        final List<Sticker> stickers = getModel().stickers;
        final EditingRefs refs = getContext2();
        StickerTextEditor editor = new StickerTextEditor.Builder()
                .setSticker(textSticker)
                .setProject(getModel().project)
                .setClipResult(getModel().clipResult)
                .setMediaEdit(getContext2().mediaEditor)
                .setListener(new StickerTextEditor.StyleChangeListener() {
                    @Override
                    public void onHeightChanged(int y) {
                        // Passes the editor's height on through the same onTabChanged callback
                        // that StickerTabPresenter uses for the tab container.
                        if (getContext2().listener != null) getContext2().listener.onTabChanged(y);
                    }

                    @Override
                    public void onTextColorSelected(int color) {
                        // The colour is already in the edited sticker handed to onStickerEdited.
                    }

                    @Override
                    public void onStickerEdited(BaseFragment2 fragment, TextStickerDrawable editedSticker, boolean isDirty) {
                        if (isDirty) {
                            // Only a dirty edit spreads its style to other stickers, and only when
                            // TextStyleDefaults.switchChecked is true.
                            updateStickersIfNeeded(stickers, editedSticker, TextStyleDefaults.switchChecked);
                        }
                        // The edited sticker's bounds are reset to the whole sticker view before
                        // its style is copied back.
                        editedSticker.setBounds(0, 0, stickerView.getWidth(), stickerView.getHeight());
                        applyTextStyle(textSticker, editedSticker);
                        stickerView.invalidate();
                    }
                })
                .build();

        // The editor is shown first, then the panel is hidden. Both dismiss listeners undo this by
        // showing the panel again and reapplying the effect filter.
        editor.showDialog(refs.host.getWindow(), refs.panel.getFragmentManager(), R.id.text_sticker_edit_container);
        refs.panel.getFragmentManager().beginTransaction().hide(refs.panel).commitAllowingStateLoss();
        editor.addDismissListener((BaseFragment2.BottomSheetDismissListener) (fragment) -> removeEditorFragment(refs, fragment));
        editor.addDismissListener((BaseFragment2.BottomSheetDismissListener) (fragment) -> applyTextEffectFilter(fragment));
        // Playback is paused while the editor is open. Nothing in this method resumes it.
        refs.mediaEditor.pause();
    }

    private static void removeEditorFragment(EditingRefs refs, BaseFragment fragment) {
        refs.panel.getFragmentManager().beginTransaction().show(refs.panel).commitAllowingStateLoss();
    }

    private void applyTextEffectFilter(BaseFragment fragment) {
        getContext2().mediaEditor.setEffect(stickerView.getTextEffectFilter());
    }

    private void updateStickersIfNeeded(List<Sticker> stickers, TextStickerDrawable textSticker, boolean isUpdateNeeded) {
        // Empty text never spreads, even with the switch on, so clearing one sticker's text does
        // not clear the others.
        if (!TextUtils.isEmpty(textSticker.getText()) && isUpdateNeeded) {
            updateStickers(stickers, textSticker);
        }
    }

    /**
     * Every text sticker in the list gets the source's action and then has its text effect rebuilt
     * against the view's filter. This includes the sticker being edited if it is in the list.
     */
    private void updateStickers(List<Sticker> stickers, TextStickerDrawable source) {
        List<Sticker> textStickers = StickerUtils.filterTextStickers(stickers);
        for (Sticker sticker : textStickers) {
            TextStickerDrawable target = (TextStickerDrawable) sticker;
            ActionApplier.applyAction(target, (TextStickerAction) source.getAction());
            StickerEffects.applyTextEffect(stickerView.getTextEffectFilter(), target);
        }
    }

    /**
     * Copies only the edited action onto the original sticker and refreshes its text effect.
     */
    private void applyTextStyle(TextStickerDrawable target, TextStickerDrawable source) {
        if (!TextUtils.isEmpty(source.getText())) {
            target.setAction((TextStickerAction) source.getAction());
            StickerEffects.applyTextEffect(stickerView.getTextEffectFilter(), target);
        } else {
            // Empty text removes the original sticker from the view rather than leaving a blank
            // one.
            stickerView.removeSticker(target);
        }
    }
}
