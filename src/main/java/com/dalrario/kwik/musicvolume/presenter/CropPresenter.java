/*
 * Runs the music cut tile. It shows the current track's cover and enables itself only when the
 * project is shorter than the track, and a tap opens a MusicSeekFragment for choosing where in the
 * track playback starts. While that cutter is showing, this panel is hidden and a preview listener
 * keeps the cutter's position in step with playback; on dismiss both are undone. Chosen offsets
 * are clamped, written into the shared clip info and reported to musicChangeListener, and
 * updateState reruns on every EmptyVolumeModel event.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.empty.EmptyVolumeModel;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.click.ClickUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.landavan.musiccut.MusicSeekFragment;

public final class CropPresenter extends MusicBasePresenter {
    TextView nameView;
    KwaiImageView coverView;
    ImageView foregroundView;

    @Override
    protected final void onViewBound() {
        super.onViewBound();
        coverView = (KwaiImageView) findView(R.id.cut_icon_view);
        foregroundView = (ImageView) findView(R.id.cut_foreground_view);
        nameView = (TextView) findView(R.id.cut_name_view);
    }


    @Override
    protected final void onModelBound(final VolumeEditInput input, final VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        coverView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_24, 0));
        nameView.setTextColor(ColorStateLists.getColorStateListFromResources(R.color.color_ffffff, 0, 0, 0, R.color.color_ffffff_alpha_38));
        foregroundView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_universal_cutting_time, 0, 0, true, true));
        ClickUtils.subscribeClicks(foregroundView, clicked -> CropPresenter.this.updateCropRange());

        // The initial state is drawn now, then redrawn whenever another tile posts
        // EmptyVolumeModel after changing the music.
        updateState();
        getContext2().eventBus.register(new Presenter<EmptyVolumeModel>() {
            @Override
            public final void onEvent(EmptyVolumeModel object) {
                CropPresenter.this.updateState();
            }
        });
    }

    void updateCropRange() {
        // Converts the stored start from milliseconds to seconds and maps it through clipResult.
        // The cutter then gets it back in milliseconds, truncated by the int cast, along with the
        // clip length and the project length; a 12.5 s project, for example, becomes 12500.
        double d = ClipTimeUtils.toGlobalTime(DoubleTimeUnit.MILLISECONDS.toSeconds(getModel().music.mClipInfo.mStartTime), getModel().clipResult);
        final MusicSeekFragment period = MusicSeekFragment.newInstance((int) DoubleTimeUnit.SECONDS.toMillis(d), getModel().music.mClipInfo.mDuration, (int) DoubleTimeUnit.SECONDS.toMillis(this.getProjectDuration()));
        period.addSeekListener(new MusicSeekFragment.SeekListener() {
            // Captured once when the cutter opens; applyStartTime writes through this input but
            // reads project and clipResult from getModel() on each call.
            private final VolumeEditInput input = (CropPresenter.this.getModel());
            private final VolumeBindingContext bindingContext = (CropPresenter.this.getContext2());

            @Override
            public void onStartChanged(int startOffset) {
                this.applyStartTime(startOffset);
            }

            // Only the start offset is kept; the duration argument is not stored.
            @Override
            public void onRangeChanged(int startOffset, int duration) {
                this.applyStartTime(startOffset);
            }

            private void applyStartTime(int startOffset) {
                // The offset goes from milliseconds to seconds, is clamped against the project and
                // clip result, then goes back to milliseconds with truncation before being written
                // to mStartTime.
                double d = ClipTimeUtils.clampToRange(DoubleTimeUnit.MILLISECONDS.toSeconds(startOffset), CropPresenter.this.getModel().project, CropPresenter.this.getModel().clipResult, false, false);
                input.music.mClipInfo.mStartTime = (int) DoubleTimeUnit.SECONDS.toMillis(d);
                if (this.bindingContext.musicChangeListener != null) {
                    this.bindingContext.musicChangeListener.onMusicChanged(input.music);
                }

            }
        });
        final MediaEditor.EditSessionListener editListener = new MediaEditor.EditSessionListener() {
            @Override
            public void onTimeUpdate(PreviewPlayer player, double currentTime) {
                super.onTimeUpdate(player, currentTime);
                // Skips the seek once the presenter is destroyed, so a late preview tick does not
                // read the model.
                if(!CropPresenter.this.isDestroyed()) {
                    double d = ClipTimeUtils.toGlobalTime(DoubleTimeUnit.MILLISECONDS.toSeconds(CropPresenter.this.getModel().music.mClipInfo.mStartTime), CropPresenter.this.getModel().clipResult);
                    // The cutter position is the track's global start plus the preview time, both
                    // in milliseconds: a start of 2 s and a preview time of 1.5 s give 2000 + 1500
                    // = 3500.
                    period.seekTo((int) (DoubleTimeUnit.SECONDS.toMillis(d) + DoubleTimeUnit.SECONDS.toMillis(currentTime)));
                }
            }
        };
        // The same editListener instance is added on show and removed on dismiss, so the preview
        // drives the cutter only while it is visible.
        period.addShowListener(new BaseFragment2.BottomSheetShowListener() {
            @Override
            public final void onShow(BaseFragment2 fragment) {
                CropPresenter.this.onCropStarted(editListener, fragment);
            }
        });
        period.addDismissListener(new BaseFragment2.BottomSheetDismissListener() {
            @Override
            public final void onDismiss(BaseFragment2 fragment) {
                CropPresenter.this.onCropEnded(editListener, fragment);
            }
        });
        period.showInActivity(getContext2().activity);
        if (getContext2().actionListener != null) {
            getContext2().actionListener.onCancel();
        }

    }

    private void onCropStarted(MediaEditor.EditSessionListener editListener, BaseFragment fragment) {
        // INVISIBLE hides this panel while the cutter is on screen; VISIBLE
        // restores it.
        ViewUtils.setVisibilityAnimated(getContext2().fragment.getView(), View.INVISIBLE, true);
        getContext2().editor.addListener(editListener);
    }

    private void onCropEnded(MediaEditor.EditSessionListener editListener, BaseFragment fragment) {
        ViewUtils.setVisibilityAnimated(getContext2().fragment.getView(), View.VISIBLE, true);
        getContext2().editor.removeListener(editListener);
    }

    /**
     * Enables the tile only when the project's computed duration is strictly less than
     * mMusic.mDuration, compared as raw numbers. With no music, every view is disabled and the
     * cover image, cover background and selector background are cleared.
     */
    void updateState() {
        if (getModel().music != null) {
            boolean enabled = this.getProjectDuration() < getModel().music.mMusic.mDuration;
            this.coverView.setEnabled(enabled);
            this.coverView.getHierarchy().setPlaceholderImage(R.drawable.ic_default_music_cover, ScalingUtils.ScaleType.CENTER_CROP);
            this.coverView.setImageUrl(getModel().music.mMusic.mAvatarUrl);
            this.nameView.setEnabled(enabled);
            this.foregroundView.setEnabled(enabled);
            this.foregroundView.setBackground(DesignDrawables.checkableStateOptional(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_54, 0), null, false, true));
        } else {
            this.coverView.setEnabled(false);
            this.coverView.getHierarchy().setBackgroundImage((Drawable) null);
            this.coverView.setImageUrl((String) null);
            this.nameView.setEnabled(false);
            this.foregroundView.setEnabled(false);
            this.foregroundView.setBackground(null);
        }
    }
}
