/*
 * Keeps the music label enabled only while a track is set. It registers for EmptyVolumeModel,
 * which the none and library tiles post after changing the track, then applies the current state
 * once so the label is right before any event arrives.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.empty.EmptyVolumeModel;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.event.Presenter;

public final class MusicNamePresenter extends MusicBasePresenter {
    private TextView musicNameView;


    @Override
    protected final void onViewBound() {
        super.onViewBound();
        musicNameView = (TextView) findView(R.id.music_name_view);
    }

    @Override
    protected final void onModelBound(VolumeEditInput input, VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        musicNameView.setTextColor(ColorStateLists.getColorStateListFromResources(R.color.color_ffffff, 0, 0, 0, R.color.color_ffffff_alpha_38));

        getContext2().eventBus.register(new Presenter<EmptyVolumeModel>() {
            @Override
            public final void onEvent(EmptyVolumeModel object) {
                MusicNamePresenter.this.updateEnabled();
            }
        });

        this.updateEnabled();
    }

    void updateEnabled() {
        // A null music means the none option is in effect, so the label is disabled.
        this.musicNameView.setEnabled(this.getModel().music != null);
    }
}
