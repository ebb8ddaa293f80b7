package com.dalrario.kwik.musicvolume.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.res.drawable.Drawables;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.empty.EmptyVolumeModel;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.event.Presenter;

/**
 * The "no music" option; it is selected exactly when the model has no music.
 */
public final class NonePresenter extends MusicBasePresenter {
    private ImageView noneIconView;

    @Override
    protected final void onViewBound() {
        super.onViewBound();
        noneIconView = (ImageView) findViewById(R.id.none_icon_view);
    }


    @Override
    protected final void onModelBound(VolumeEditInput input, VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        // Drawables are built only on the first bind; the click listener and subscription are set
        // on every bind.
        if (!isBound()) {
            noneIconView.setBackground(Drawables.selectedDrawable(
                    Drawables.colorDrawable(R.color.color_ffffff_alpha_24),
                    Drawables.colorDrawable(R.color.color_ff6000)));
            noneIconView.setImageDrawable(Drawables.selectedDrawable(
                    Drawables.drawable(R.drawable.ic_universal_disable),
                    Drawables.wrap(
                            Drawables.tintedDrawable(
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
        ((VolumeBindingContext)this.getContext2()).eventBus.register(new Presenter<EmptyVolumeModel>() {
            @Override
            public void onEvent(EmptyVolumeModel data) {
                NonePresenter.this.updateSelected();
            }
        });
    }

    /**
     * Clearing music also sets the volume to zero; LibraryPresenter raises it back to 0.5 when new
     * music is picked.
     */
    private void onNoneClicked(View view) {
        ((VolumeEditInput)this.getModel()).volumeInfo.mMusicVolume = 0.0F;
        ((VolumeEditInput)this.getModel()).music = null;
        ((VolumeBindingContext)this.getContext2()).eventBus.post(new EmptyVolumeModel());
        if (((VolumeBindingContext)this.getContext2()).musicChangeListener != null) {
            ((VolumeBindingContext)this.getContext2()).musicChangeListener.onMusicChanged(((VolumeEditInput)this.getModel()).music);
        }

    }

    void updateSelected() {
        noneIconView.setSelected(((VolumeEditInput)this.getModel()).music == null);
    }
}
