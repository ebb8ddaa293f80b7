/*
 * Keeps at most one view selected. Selecting a new view deselects the previous one, and null
 * clears the selection.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.selection;

import android.view.View;
import android.widget.ImageView;

public class SingleSelector {
    private ImageView selectedView;


    public void select(View view) {
        // Selecting the current view again does nothing.
        if (selectedView == view) {
            return;
        }

        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        selectedView = (ImageView) view;

        if (selectedView != null) {
            selectedView.setSelected(true);
        }
    }
}
