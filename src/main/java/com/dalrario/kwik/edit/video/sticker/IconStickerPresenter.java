/*
 * Drives the icon sticker button. The button fades in and out with each DurationEvent. A tap, or
 * an automatic call 200 ms after binding when isReeditSource() is true, hides the edit views and
 * opens either the icon picker or the sticker time axis. The picker can hand its loaded stickers
 * on to the time axis. A shared showEdit flag then makes sure that the edit views come back once,
 * when the last overlay closes.
 */
package com.dalrario.kwik.edit.video.sticker;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.icon.IconStickerFragment;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.dalrario.util.Ref;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IconStickerPresenter extends BaseStickerPresenter {
    private TextView textView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        textView = (TextView) findView(R.id.icon_sticker_view);
    }

    @Override
    protected void onModelBound(EditState editState, EditContext editContext) {
        super.onModelBound(editState, editContext);

        // Registered on each model bind; it animates the button to the visibility posted by
        // hideEditViews and showEditViews.
        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(textView, event.visibility, true);
            }
        });

        TextIconUtils.applyTopIcon(textView, R.drawable.ic_edit_sticker_shadow);
        TouchFeedbackUtils.setScaleFeedback(textView);
        textView.setOnClickListener(this::onClick);
        if (isReeditSource()) {
            // Delays opening the sticker UI by 200 ms and then runs the same path as a tap.
            ThreadUtils3.postDelayed(this::showStickers, 200);
        }
    }

    private void onClick(View v) {
        showStickers();
    }

    private void showStickers() {
        EditAnalytics.logClickIconSticker();
        hideEditViews();
        // The filter is used only to test for icon stickers; the time axis gets the full list,
        // text stickers included, with immersive set to false.
        if (StickerUtils.filterIconStickers(stickerView.getStickers()).isEmpty() || hasSingleImage()) {
            openIconPicker();
        } else {
            openTimeAxis(stickerView.getStickers(), false);
        }
    }

    private void openIconPicker() {
        // Starts true so that closing the picker restores the edit views; it is cleared once the
        // time axis takes over, because the time axis's own dismissal restores them.
        AtomicBoolean showEdit = new AtomicBoolean(true);
        // Lets the listener reach the fragment that is built after it; the value is set before the
        // fragment is shown, so callbacks see a non-null value.
        Ref<IconStickerFragment> ref = new Ref<>();
        IconStickerFragment fragment = new IconStickerFragment.Builder()
                .setProject(getModel().mEditorSdkProject)
                .setClipResult(getModel().mClipResult)
                .setEditor(getContext2().mediaEditor)
                .setStickers(stickerView.getStickers())
                .setListener(new IconStickerFragment.IconStickerListener() {
                    @Override
                    public void onTabChanged(int position) {
                        // Ignores tab changes while the picker is dismissing, so no preview offset
                        // is posted during its close.
                        if (ref.value.isDismissing()) {
                            return;
                        }
                        onOffsetChanged(position);
                    }

                    @Override
                    public void onStickersLoaded(BaseFragment2 provider, List<Sticker> stickers) {
                        // With a single image the stickers go straight to the sticker view and the
                        // picker's close restores the edit views; with an empty list in the video
                        // case nothing happens and showEdit stays true.
                        if (hasSingleImage()) {
                            setStickers(stickers);
                        } else if (!stickers.isEmpty()){
                            showEdit.set(false);
                            openTimeAxis(stickers, true);
                        }
                    }
                }).build();

        ref.value = fragment;
        fragment.addDismissListener((p) -> onPickerClosed(showEdit, p));

        fragment.showInContainer(getContext2().activity.getSupportFragmentManager(),
                R.id.icon_sticker_container);
    }

    /**
     * Does nothing when the time axis has taken over, because that fragment's own dismissal shows
     * the edit views.
     */
    private void onPickerClosed(AtomicBoolean showEdit, BaseFragment2 provider) {
        if (showEdit.get()) {
            showEditViews();
        }
    }
}
