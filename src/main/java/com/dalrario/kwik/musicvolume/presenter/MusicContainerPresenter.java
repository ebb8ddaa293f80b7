/*
 * Root of the panel's presenter tree: the constructor registers eight child presenters, each keyed
 * to the view id of the tile it drives, so the fragment only binds and sets the model on this one
 * object.
 */
package com.dalrario.kwik.musicvolume.presenter;

import com.dalrario.kwik.musicvolume.R;

public class MusicContainerPresenter extends MusicBasePresenter{
    public MusicContainerPresenter() {
        addChild(R.id.music_name_view, new MusicNamePresenter());
        addChild(R.id.music_seek_bar, new MusicSeekBarPresenter());
        addChild(R.id.voice_name_view, new VoiceNamePresenter());
        addChild(R.id.voice_seek_bar, new VoiceSeekBarPresenter());
        addChild(R.id.none_layout, new NonePresenter());
        addChild(R.id.library_layout, new LibraryPresenter());
        addChild(R.id.crop_layout, new CropPresenter());
        addChild(R.id.gesture_layout, new GesturePresenter());
    }
}
