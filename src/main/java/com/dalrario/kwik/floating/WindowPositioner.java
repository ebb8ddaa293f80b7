/*
 * Reads and writes the floating view's x and y through its WindowManager.LayoutParams, so the
 * view's layout params must be of that type. A new position is always stored in the params but
 * reaches the window only when the view is attached.
 */
package com.dalrario.kwik.floating;

import android.view.View;
import android.view.WindowManager;

public class WindowPositioner {
    private final WindowViewOps windowOps;
    private final View view;

    public WindowPositioner(WindowViewOps windowController, View view) {
        this.view = view;
        this.windowOps = windowController;
    }

    public void setPosition(int x, int y) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)this.view.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        // A detached view keeps the new x and y and uses them when it is next added.
        if (this.view.getWindowToken() != null && this.view.getParent() != null) {
            this.windowOps.updateView(this.view, layoutParams);
        }

    }

    public int getX() {
        return ((WindowManager.LayoutParams)this.view.getLayoutParams()).x;
    }

    public int getY() {
        return ((WindowManager.LayoutParams)this.view.getLayoutParams()).y;
    }

    public int getWidth() {
        return this.view.getWidth();
    }
}
