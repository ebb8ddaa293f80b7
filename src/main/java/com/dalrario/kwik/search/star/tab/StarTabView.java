/*
 * A tab label built on DotTextView whose text size is fixed at 14dp, converted once to pixels.
 */
package com.dalrario.kwik.search.star.tab;

import android.content.Context;
import android.util.TypedValue;

import com.dalrario.kwik.app.fragment.tab.widget.DotTextView;
import com.dalrario.util.DensityUtils;

public class StarTabView extends DotTextView {

    public static final int TEXT_SIZE = DensityUtils.dpToPx(14.0F);

    public StarTabView(Context context) {
        super(context);
        // TEXT_SIZE is already in pixels, so the unit must be PX; passing it as SP would scale it
        // a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
    }
}
