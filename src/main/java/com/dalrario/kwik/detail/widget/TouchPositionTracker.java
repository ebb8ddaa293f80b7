/*
 * Records where the last ACTION_UP on one view happened, in that view's coordinates truncated to
 * int; the constructor installs the tracker as the view's touch listener, replacing any earlier
 * one, and both getters return 0 until the first release.
 */
package com.dalrario.kwik.detail.widget;

import android.view.MotionEvent;
import android.view.View;

public class TouchPositionTracker implements View.OnTouchListener {
    private View view = null;
    private int lastUpX = 0;
    private int lastUpY = 0;

    public TouchPositionTracker(View view) {
        this.view = view;
        this.view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.lastUpX = (int) event.getX();
            this.lastUpY = (int) event.getY();
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    public int getLastX() {
        return this.lastUpX;
    }

    public int getLastY() {
        return this.lastUpY;
    }
}
