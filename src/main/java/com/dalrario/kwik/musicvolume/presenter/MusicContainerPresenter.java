package com.dalrario.kwik.musicvolume.presenter;

import com.dalrario.kwik.musicvolume.R;

/**
 * Each child presenter is attached to the view with the given id; all of them share this
 * presenter's model and context.
 */
public class MusicContainerPresenter extends MusicBasePresenter{
    public MusicContainerPresenter() {
        add(R.id.music_name_view, new MusicNamePresenter());
        add(R.id.music_seek_bar, new MusicSeekBarPresenter());
        add(R.id.voice_name_view, new VoiceNamePresenter());
        add(R.id.voice_seek_bar, new VoiceSeekBarPresenter());
        add(R.id.none_layout, new NonePresenter());
        add(R.id.library_layout, new LibraryPresenter());
        add(R.id.crop_layout, new CropPresenter());
        add(R.id.gesture_layout, new GesturePresenter());
    }
}
