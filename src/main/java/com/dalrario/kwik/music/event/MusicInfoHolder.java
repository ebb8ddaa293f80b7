/*
 * Wraps one MusicInfo in a public final field so it travels as one object.
 */
package com.dalrario.kwik.music.event;

import com.dalrario.kwik.model.MusicInfo;

public class MusicInfoHolder {
    public final MusicInfo info;

    public MusicInfoHolder(MusicInfo info) {
        this.info = info;
    }
}
