/*
 * Pairs a MosaicDrawable with an int index; both fields are final and set only by the constructor.
 */
package com.dalrario.kwik.edit.video.mosaic.model;

import com.dalrario.kwik.mosaic.MosaicDrawable;

public final class MosaicSegment {
    public final MosaicDrawable mosaicClip;
    public final int index;

    public MosaicSegment(MosaicDrawable clip, int index) {
        this.mosaicClip = clip;
        this.index = index;
    }
}
