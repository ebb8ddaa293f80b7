/*
 * Immutable EventBus message naming a music item, whether it was added (true) or removed (false),
 * and a source tag; MusicSceneFragment inserts or removes the item from its list accordingly.
 */
package com.dalrario.kwik.music.event;

import com.dalrario.kwik.model.Music;

public class MusicEvent {
    private final Music music;
    private final boolean add;
    private final String source;

    public MusicEvent(Music music, boolean add, String source) {
        this.music = music;
        this.add = add;
        this.source = source;
    }

    public Music getMusic() {
        return music;
    }

    public boolean isAdd() {
        return add;
    }

    public String getSource() {
        return source;
    }
}
