/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, spanning the view's
 * measured width and height from its own origin, so the outline follows the latest measure pass.
 */
package com.dalrario.widget;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundRectOutlineProvider extends ViewOutlineProvider {
    public static final String TAG = "e";
    private final float radius;

    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        outline.setRoundRect(new Rect(0, 0,
                view.getMeasuredWidth(), view.getMeasuredHeight()), radius);
    }
}
