/*
 * Event that RangeTrackPresenter receives to add, rebind or remove one sticker's track, with the
 * action picked by the type code.
 */
package com.dalrario.kwik.sticker.time.event;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.time.widget.RangeSeekBarLayout;

public class RangeChangeEvent {
    public final Sticker sticker;
    public final int type;
    public final RangeSeekBarLayout layout;

    public RangeChangeEvent(Sticker sticker, int type, RangeSeekBarLayout layout) {
        this.sticker = sticker;
        this.type = type;
        this.layout = layout;
    }
}
