/*
 * Prepares the sticker canvas when the model binds. It creates one subtitle effect controller
 * sized to the project's computed width and gives it to both the sticker view and the media
 * editor. For a cancelled state it hides the view. Otherwise it shows the view at the project's
 * aspect ratio and reinserts the saved stickers after the next layout pass. Dismissing the panel
 * makes the view invisible.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

public class StickerLayoutPresenter extends StickerPresenter {
    private StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);

        // The same controller instance becomes both the view's text effect filter and the editor's
        // effect.
        SubTitleEffectController effectController = new SubTitleEffectController(EditorSdk2Utils.getComputedWidth(getModel().project));
        stickerView.setTextEffectFilter(effectController);
        effectController.setClipResult(getModel().clipResult);

        refs.mediaEditor.setEffect(effectController);

        if (getModel().cancelled) {
            stickerView.setVisibility(View.GONE);
        } else {
            stickerView.setVisibility(View.VISIBLE);
            updateAspectRatio();
            // Stickers are inserted only after a global layout, once the view has its size.
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so later layouts do not insert the saved
                    // stickers again.
                    stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    for (Sticker sticker : state.stickers) {
                        stickerView.insertSticker(sticker, false);
                    }
                }
            });
        }

        refs.panel.addDismissListener((BaseFragment2.BottomSheetDismissListener) (fragment) -> hideStickerView(fragment));
    }

    private void hideStickerView(BaseFragment fragment) {
        stickerView.setVisibility(View.INVISIBLE);
    }

    private void updateAspectRatio() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stickerView.getLayoutParams();
        // Builds a ConstraintLayout ratio string from the project's computed size. For example, a
        // width of 720 and a height of 1280 give "720:1280".
        layoutParams.dimensionRatio = EditorSdk2Utils.getComputedWidth(getModel().project) + ":" + EditorSdk2Utils.getComputedHeight(getModel().project);
    }
}
