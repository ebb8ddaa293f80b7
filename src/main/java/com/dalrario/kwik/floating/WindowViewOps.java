/*
 * Add, update and remove operations that place the floating view in a window.
 */
package com.dalrario.kwik.floating;

import android.view.View;
import android.view.ViewGroup;

public interface WindowViewOps {
    void addView(View view, ViewGroup.LayoutParams params);

    void updateView(View view, ViewGroup.LayoutParams params);

    void removeView(View view);
}
