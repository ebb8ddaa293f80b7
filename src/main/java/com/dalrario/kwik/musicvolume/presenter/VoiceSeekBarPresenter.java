/*
 * Maps the voice volume, a float from 0 to 1, onto a seek bar with 1000 steps and reports user
 * changes through the context's volume listener. A bind with no audio just disables the bar.
 * Otherwise the bind rounds the stored volume, sets the bar's position and installs a listener.
 * The volume field is shared by the bind and the listener; it keeps the last rounded value so that
 * the listener fires only on a real change.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.widget.SeekBar;

import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.util.DecimalUtils;
import com.dalrario.widget.KwaiSeekBar;

public final class VoiceSeekBarPresenter extends MusicBasePresenter {
    private KwaiSeekBar seekBar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        seekBar = (KwaiSeekBar) findView(R.id.voice_seek_bar);
    }

    @Override
    protected void onModelBound(final VolumeEditInput input, VolumeBindingContext model) {
        super.onModelBound(input, model);
        // With no audio the bar is only disabled. No progress or listener is set, so any listener
        // set by an earlier bind is left in place.
        if (!hasAudio()) {
            seekBar.setEnabled(false);
            return;
        }
        // Rounds to one decimal, so a stored 0.46 becomes 0.5.
        volume = DecimalUtils.round(input.volumeInfo.mVoiceVolume, 1);
        seekBar.setMax(1000);
        // With max 1000 the progress is volume × 1000, so 0.5 gives 500.
        seekBar.setProgress((int) (volume * 1000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Works from the bar's own state rather than the progress argument. For example,
                // 473 / 1000 = 0.473 rounds to 0.5. Any move that stays in the same 0.1 step gives
                // the same value and is not reported.
                float newVolume = DecimalUtils.round(seekBar.getProgress() * 1.0f / seekBar.getMax(), 1);
                if (newVolume != volume) {
                    volume = newVolume;
                    // The listener can be null, so a change then only updates the field.
                    if (getContext2().volumeListener != null) {
                        getContext2().volumeListener.onVolumeChanging(newVolume);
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

    /**
     * Holds the last rounded volume that was set or reported. The bind sets it and the listener
     * compares against it.
     */
    float volume;
}
