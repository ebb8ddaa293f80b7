/*
 * Event asking for a track's selection to change. Each constructor sets only one of sticker or
 * layout and leaves the other null, so receivers must check which one is set.
 */
package com.dalrario.kwik.sticker.time.event;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;

public class SelectionEvent {
    public final Sticker sticker;
    public final RangeSeekBarLayout layout;
    public final boolean selected;

    public SelectionEvent(Sticker sticker, boolean selected) {
        this.sticker = sticker;
        this.layout = null;
        this.selected = selected;
    }

    public SelectionEvent(RangeSeekBarLayout layout, boolean selected) {
        this.sticker = null;
        this.layout = layout;
        this.selected = selected;
    }
}
