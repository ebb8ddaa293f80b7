/*
 * Drives the music library tile. The icon is selected while a track is set and refreshes on each
 * EmptyVolumeModel event. A tap asks the music module for its chooser intent and starts it for a
 * result through the host activity. On an OK result, the chosen MusicInfo replaces the model's
 * track and the volume is raised from zero if needed; an EmptyVolumeModel post then makes the
 * registered tiles redraw before musicChangeListener hears of the change.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.empty.EmptyVolumeModel;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.mvps.event.Presenter;

public final class LibraryPresenter extends MusicBasePresenter {
    private ImageView iconView;

    @Override
    protected final void onViewBound() {
        super.onViewBound();
        iconView = (ImageView) findView(R.id.library_icon_view);
    }

    @Override
    protected final void onModelBound(VolumeEditInput input, VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        iconView.setBackground(DesignDrawables.checkableState(DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_24, 0), DesignDrawables.roundRectFillResource(R.color.color_ff6000, 0)));
        iconView.setImageDrawable(
                DesignDrawables.checkableState(DesignDrawables.tintedResource(R.drawable.ic_edit_music_library, 0),
                DesignDrawables.selectableWrap(
                        DesignDrawables.tintedResource(R.drawable.ic_edit_music_library, R.color.color_main_contrast_color))));
        this.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               LibraryPresenter.this.onLibraryClicked(view);
            }
        });
        this.updateSelected();
        getContext2().eventBus.register(new Presenter<EmptyVolumeModel>() {
            @Override
            public final void onEvent(EmptyVolumeModel object) {
                LibraryPresenter.this.updateSelected();
            }
        });
    }

    private void onLibraryClicked(View view) {
        this.openMusicLibrary();
    }

    void updateSelected() {
        this.iconView.setSelected(this.getModel().music != null);
    }

    private void openMusicLibrary() {
        Intent intent = ModuleLoader.getModule(MusicModuleBridge.class).buildStartChooseEditMusicIntent(getContext2().activity);
        // These four extras carry animation resource ids for the chooser's open and close
        // transitions.
        intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
        intent.putExtra("start_exit_page_animation", R.anim.scale_down);
        intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
        intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
        // 54 is the request code. The result arrives after the chooser finishes, which is why the
        // callback checks isDestroyed before touching the model.
        getContext2().activity.startActivityForCallback(intent, 54, new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
                if (!LibraryPresenter.this.isDestroyed()) {
                    MusicInfo music = (MusicInfo) data.getParcelableExtra("music_info");
                    // A track picked while the volume is 0 or below would be silent, so the volume
                    // is set to 0.5; any positive volume, such as 0.3, is kept.
                    if (LibraryPresenter.this.getModel().volumeInfo.mMusicVolume <= 0.0F) {
                        LibraryPresenter.this.getModel().volumeInfo.mMusicVolume = 0.5F;
                    }

                    LibraryPresenter.this.getModel().music = music;
                    // Tells every tile registered for EmptyVolumeModel, including this one, to
                    // re-read getModel().music.
                    LibraryPresenter.this.getContext2().eventBus.post(new EmptyVolumeModel());
                    if (LibraryPresenter.this.getContext2().musicChangeListener != null) {
                        LibraryPresenter.this.getContext2().musicChangeListener.onMusicChanged(LibraryPresenter.this.getModel().music);
                    }

                }
            }
        });
        // Called as soon as the chooser is launched, not when the result comes back.
        if (this.getContext2().actionListener != null) {
            this.getContext2().actionListener.onConfirm();
        }

    }
}
