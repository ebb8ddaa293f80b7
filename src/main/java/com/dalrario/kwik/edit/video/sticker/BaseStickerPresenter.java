/*
 * Shared base for the sticker presenters, binding the sticker view and bottom bar and opening the
 * sticker time-axis fragment. hideEditViews and showEditViews bracket every overlay: the first
 * pauses the editor, hides the controls and posts DurationEvent(INVISIBLE); the second undoes each
 * step and passes the text effect filter back to the editor. The time axis reports scroll
 * positions to onOffsetChanged and edits to setStickers, and its dismissal calls showEditViews.
 * The view fields are assigned in onViewBound, so the other methods rely on it having run first.
 */
package com.dalrario.kwik.edit.video.sticker;

import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.panel.EditPresenter;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.time.StickerTimeAxisFragment;
import com.dalrario.util.ScreenUtils;

import java.util.List;

public abstract class BaseStickerPresenter extends EditPresenter {
    private View bottomBar;

    protected StickerView stickerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        stickerView = (StickerView) findView(R.id.sticker_view);
        bottomBar = findView(R.id.bottom_bar_layout);
    }

    /**
     * The immersive flag is passed on as setSinglePicture; callers have already called
     * hideEditViews, because closing the fragment calls showEditViews.
     */
    protected void openTimeAxis(List<Sticker> stickers, boolean immersive) {
        StickerTimeAxisFragment fragment = new StickerTimeAxisFragment.Builder()
                .setStickers(stickers)
                .setSinglePicture(immersive)
                .setProject(getModel().mEditorSdkProject)
                .setClipResult(getModel().mClipResult)
                .setVideoEditor(getContext2().mediaEditor)
                .setListener(new StickerTimeAxisFragment.TimeAxisListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        BaseStickerPresenter.this.onOffsetChanged(position);
                    }

                    @Override
                    public void onStickersChanged(List<Sticker> stickers) {
                        BaseStickerPresenter.this.setStickers(stickers);
                    }
                }).build();

        // Every time-axis dismissal, including one opened from a picker or text editor, restores
        // the edit views here.
        fragment.addDismissListener(this::onTimeAxisClosed);
        fragment.showInContainer(getContext2().activity.getSupportFragmentManager(), R.id.sticker_time_axis_container);
    }

    private void onTimeAxisClosed(BaseFragment2 baseFragment2) {
        showEditViews();
    }

    /**
     * Replaces the view's whole set: all stickers are cleared first, then the given ones are added
     * in list order.
     */
    protected void setStickers(List<Sticker> stickers) {
        stickerView.clearStickers();
        for (Sticker sticker : stickers) {
            stickerView.addSticker(sticker);
        }
    }

    protected void hideEditViews() {
        getContext2().mediaEditor.pause();
        bottomBar.setVisibility(View.INVISIBLE);
        // Listeners such as the icon and text sticker buttons animate to this visibility, so they
        // hide together with the bottom bar.
        eventBus.post(new DurationEvent(View.INVISIBLE));
        stickerView.setVisibility(View.INVISIBLE);
    }

    protected void showEditViews() {
        getContext2().mediaEditor.resume();
        bottomBar.setVisibility(View.VISIBLE);
        eventBus.post(new DurationEvent(View.VISIBLE));
        stickerView.setVisibility(View.VISIBLE);
        sendPlayState(0);
        // Runs after resume and the visibility changes, and hands the editor the sticker view's
        // current text effect filter.
        getContext2().mediaEditor.setEffect(stickerView.getTextEffectFilter());
    }

    /**
     * For example, with a screen width of 1080 and an offset of 401, this posts (679, -200, 0):
     * integer division truncates -401/2 to -200.
     */
    protected void onOffsetChanged(int offset) {
        postPreviewEvents(ScreenUtils.getScreenWidth(getContext2().activity) - offset, - offset / 2, 0);
    }

}
