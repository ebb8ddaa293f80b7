/*
 * Wraps one MosaicDrawable in a final field set once by the constructor.
 */
package com.dalrario.kwik.edit.video.mosaic.model;

import com.dalrario.kwik.mosaic.MosaicDrawable;

public final class MosaicHolder {
    public final MosaicDrawable mosaicClip;

    public MosaicHolder(MosaicDrawable clip) {
        this.mosaicClip = clip;
    }
}
