/*
 * Drives the text sticker button and keeps the text stickers consistent with the project. The
 * button fades in and out with each DurationEvent. On an EditEvent every sticker's start and end
 * times are clamped in place to the project duration. On a ClipClearedEvent the current clip
 * result goes to the text effect controller and the stickers are re-added. A tap hides the edit
 * views and opens the text editor when there are no text stickers, or the time axis otherwise. The
 * text editor hands a new non-empty sticker on to the time axis, and a shared showEdit flag
 * decides which close restores the edit views.
 */
package com.dalrario.kwik.edit.video.sticker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.ClipClearedEvent;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.event.EditEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.StickerTextEditor;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Ref;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TextStickerPresenter extends BaseStickerPresenter {
    private TextView textView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        textView = (TextView) findView(R.id.text_sticker_view);
    }

    @Override
    protected void onModelBound(EditState editState, EditContext editContext) {
        super.onModelBound(editState, editContext);

        // Registered on each model bind, like the icon button, so both buttons hide and show
        // together.
        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(textView,
                        event.visibility, true);
            }
        });

        // Keeps every sticker's time range within the project's duration.
        eventBus.register(new Presenter<EditEvent>() {
            @Override
            public void onEvent(EditEvent event) {
                List<Sticker> stickers = stickerView.getStickers();
                // A null or empty list returns before the duration is computed.
                if (CollectionUtils.isEmpty(stickers)) {
                    return;
                }
                // For example, with a duration of 10.0, a start of 12 becomes 9.9 and an end of 15
                // becomes 10.0; values equal to the duration are left alone because the checks use
                // a strict greater-than.
                double duration = EditorSdk2Utils.getComputedDuration(getModel().mEditorSdkProject);
                for (Sticker s : stickers) {
                    // Actions are changed in place, so the stickers already in the view pick up
                    // the clamped times without being re-added.
                    StickerAction action = s.getAction();
                    if (action.mStartTime > duration) {
                        action.mStartTime = duration - 0.1;
                    }
                    if (action.mEndTime > duration) {
                        action.mEndTime = duration;
                    }
                }
            }
        });

        eventBus.register(new Presenter<ClipClearedEvent>() {
            @Override
            public void onEvent(ClipClearedEvent event) {
                SubTitleEffectController effectController = stickerView.getTextEffectFilter();
                if (effectController != null) {
                    // The controller can be null, in which case only the stickers are rebuilt.
                    effectController.setClipResult(getModel().mClipResult);
                }
                // Passes a copy, so the loop in setStickers runs over a list that the
                // clearStickers call does not touch.
                setStickers(new ArrayList<Sticker>(stickerView.getStickers()));
            }
        });

        TextIconUtils.applyTopIcon(textView, R.drawable.ic_edit_text_shadow);
        textView.setOnClickListener(this::onClick);
        TouchFeedbackUtils.setScaleFeedback(textView);
    }

    private void onClick(View v) {
        onEditStickers();
    }

    /**
     * Package-private, so code in this package can open the text flow without a tap; it hides the
     * edit views first, like a tap does.
     */
    void onEditStickers() {
        EditAnalytics.logClickTextSticker();
        hideEditViews();
        // Only the emptiness check uses the filtered list; the time axis gets every sticker, with
        // immersive set to false.
        if (StickerUtils.filterTextStickers(stickerView.getStickers()).isEmpty()) {
            openTextEditor();
        } else {
            openTimeAxis(stickerView.getStickers(), false);
        }
    }

    private void openTextEditor() {
        // Cleared when a non-empty sticker is handed to the time axis, so the editor's close
        // leaves the edit views hidden until the time axis closes.
        AtomicBoolean showEdit = new AtomicBoolean(true);
        // Filled right after build and before showDialog, so the listener can check whether the
        // editor is dismissing.
        Ref<StickerTextEditor> ref = new Ref<>();
        StickerTextEditor editor =  new StickerTextEditor.Builder()
                .setProject(getModel().mEditorSdkProject)
                .setClipResult(getModel().mClipResult)
                .setMediaEdit(getContext2().mediaEditor)
                .setListener(new StickerTextEditor.StyleChangeListener() {
                    @Override
                    public void onHeightChanged(int offset) {
                        // Skips height changes during dismissal, so no preview offset is posted as
                        // the editor closes.
                        if (ref.value.isDismissing()) {
                            return;
                        }
                        onOffsetChanged(offset);
                    }

                    @Override
                    public void onStickerEdited(BaseFragment2 provider,
                                                TextStickerDrawable stickerDrawable, boolean textChanged) {
                        // With empty text nothing is handed on and the editor's close restores the
                        // edit views.
                        if (!TextUtils.isEmpty(stickerDrawable.getText())) {
                            showEdit.set(false);
                            // Works on a copy with the new drawable added, so the sticker view
                            // changes only if the time axis calls onStickersChanged.
                            List<Sticker> stickers = new ArrayList<>(stickerView.getStickers());
                            stickers.add(stickerDrawable);
                            openTimeAxis(stickers, true);
                        }
                    }
                }).build();

        ref.value = editor;
        editor.addDismissListener((p) -> onEditorClosed(showEdit, p));

        editor.showDialog(getContext2().activity.getWindow(),
                getContext2().activity.getSupportFragmentManager(), R.id.text_sticker_edit_container);
    }

    /**
     * Does nothing after a hand-off, because the time axis's dismissal calls showEditViews
     * instead.
     */
    private void onEditorClosed(AtomicBoolean showEdit, BaseFragment2 provider) {
        if (showEdit.get()) {
            showEditViews();
        }
    }
}
