/*
 * Marker FrameLayout; the tips code recognises a wrapped view by this parent type.
 */
package com.dalrario.kwik.app.fragment.recycler.tips;

import android.content.Context;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {
    public TipsContainer(Context context) {
        super(context);
    }
}
