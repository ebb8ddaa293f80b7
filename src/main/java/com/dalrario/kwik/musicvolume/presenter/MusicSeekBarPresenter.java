/*
 * Maps the music volume onto a 0 to 1000 seek bar and reports user changes to volumeListener. It
 * redraws on each EmptyVolumeModel event. With no track, the bar is zeroed and disabled; otherwise
 * it is set from volumeInfo.mMusicVolume and a fresh change listener is installed.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.widget.SeekBar;

import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.empty.EmptyVolumeModel;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.DecimalUtils;
import com.dalrario.widget.KwaiSeekBar;

public final class MusicSeekBarPresenter extends MusicBasePresenter {
    private KwaiSeekBar seekBar;
    /**
     * Last volume shown or reported, after rounding; the change listener compares against it so
     * only a change in the rounded value is reported.
     */
    float volume;

    @Override
    protected final void onViewBound() {
        super.onViewBound();
        seekBar = (KwaiSeekBar) findView(R.id.music_seek_bar);
    }

    @Override
    protected final void onModelBound(VolumeEditInput input, VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        getContext2().eventBus.register(new Presenter<EmptyVolumeModel>() {
            @Override
            public void onEvent(EmptyVolumeModel data) {
                MusicSeekBarPresenter.this.updateSeekBar();
            }
        });
        updateSeekBar();
    }

    void updateSeekBar() {
        if (getModel().music == null) {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
            // Cached before setProgress, so if the previous listener is still attached and fires,
            // it compares against this same value and stays silent; a volume of 0.5 becomes
            // progress 500.
            volume = DecimalUtils.round(getModel().volumeInfo.mMusicVolume, 1);
            seekBar.setMax(1000);
            seekBar.setProgress((int) (volume * 1000.0F));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 730 of 1000 gives a ratio of 0.73 before DecimalUtils.round, and
                    // drags that keep the rounded value the same send nothing. The result goes
                    // only to the listener; volumeInfo is not written here.
                    float newPercent = DecimalUtils.round(1.0F * (float) seekBar.getProgress() / (float) seekBar.getMax(), 1);
                    if (newPercent != volume) {
                        volume = newPercent;
                        if (MusicSeekBarPresenter.this.getContext2().volumeListener != null) {
                            MusicSeekBarPresenter.this.getContext2().volumeListener.onVolumeChanged(newPercent);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }
}
