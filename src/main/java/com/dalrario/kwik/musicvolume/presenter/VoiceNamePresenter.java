/*
 * Shows the voice name label and ties its enabled state to whether the bound edit has audio. The
 * view is found once when the view binds; each model bind then sets the text colors again and
 * refreshes the enabled flag.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;

public final class VoiceNamePresenter extends MusicBasePresenter {
    private TextView voiceNameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The view must be found here because onModelBound uses it and runs after the view is
        // bound.
        voiceNameView = (TextView) findView(R.id.voice_name_view);
    }

    @Override
    protected void onModelBound(VolumeEditInput input, VolumeBindingContext model) {
        super.onModelBound(input, model);
        // The colors come from a state list built from two color resources, so the setEnabled call
        // below also changes how the label looks.
        voiceNameView.setTextColor(
                ColorStateLists.getColorStateListFromResources(R.color.color_ffffff, 0, 0, 0, R.color.color_ffffff_alpha_38));
        // hasAudio() comes from the base presenter, so a bind with no audio leaves the label
        // disabled.
        voiceNameView.setEnabled(hasAudio());
    }
}
