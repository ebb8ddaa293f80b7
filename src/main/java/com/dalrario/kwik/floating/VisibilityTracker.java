package com.dalrario.kwik.floating;

import android.view.View;

import java.util.BitSet;

/**
 * Shows the view only while no hide reason is set; each caller owns a bit index.
 */
class VisibilityTracker {
    private final View view;
    // Each set bit is a reason to hide the view; it is visible only when none is set.
    private final BitSet visibilityFlags;

    VisibilityTracker(View view) {
        this.view = view;
        this.visibilityFlags = new BitSet();
    }

    public void setVisibilityFlag(boolean visible, int type) {
        if (visible) {
            this.visibilityFlags.clear(type);
        } else {
            this.visibilityFlags.set(type);
        }

        if (this.visibilityFlags.cardinality() > 0) {
            // GONE rather than INVISIBLE, so a hidden widget takes no space.
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }

    }
}
