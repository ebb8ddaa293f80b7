/*
 * Drives the none tile, which removes the background music. The icon is selected while no track is
 * set and refreshes on every EmptyVolumeModel event. A tap sets the music volume to 0, clears the
 * track and posts EmptyVolumeModel so the other tiles redraw for an empty track, then reports null
 * to musicChangeListener.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.empty.EmptyVolumeModel;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.event.Presenter;

public final class NonePresenter extends MusicBasePresenter {
    private ImageView noneIconView;

    @Override
    protected final void onViewBound() {
        super.onViewBound();
        noneIconView = (ImageView) findView(R.id.none_icon_view);
    }


    @Override
    protected final void onModelBound(VolumeEditInput input, VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        // The backgrounds and icons are set only while isModelBound() is false; the click listener
        // and the event registration below run on every call.
        if (!isModelBound()) {
            noneIconView.setBackground(DesignDrawables.checkableState(
                    DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_24, 0),
                    DesignDrawables.roundRectFillResource(R.color.color_ff6000, 0)));
            noneIconView.setImageDrawable(DesignDrawables.checkableState(
                    DesignDrawables.tintedResource(R.drawable.ic_universal_disable, 0),
                    DesignDrawables.selectableWrap(
                            DesignDrawables.tintedResource(
                                    R.drawable.ic_universal_disable,
                                    R.color.color_main_contrast_color))));
        }
        noneIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NonePresenter.this.onNoneClicked(v);
            }
        });
        this.updateSelected();
        this.getContext2().eventBus.register(new Presenter<EmptyVolumeModel>() {
            @Override
            public void onEvent(EmptyVolumeModel data) {
                NonePresenter.this.updateSelected();
            }
        });
    }

    private void onNoneClicked(View view) {
        // The volume is zeroed along with the track, so a later library pick sees 0 and restores
        // it to 0.5.
        this.getModel().volumeInfo.mMusicVolume = 0.0F;
        this.getModel().music = null;
        this.getContext2().eventBus.post(new EmptyVolumeModel());
        if (this.getContext2().musicChangeListener != null) {
            // Always passes null here, since music was cleared two lines above.
            this.getContext2().musicChangeListener.onMusicChanged(this.getModel().music);
        }

    }

    void updateSelected() {
        // The inverse of the library tile's test, so exactly one of the two tiles is selected at a
        // time.
        noneIconView.setSelected(this.getModel().music == null);
    }
}
