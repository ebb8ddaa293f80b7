/*
 * Keeps at most one alignment view selected. Selecting a view clears the previous view's selected
 * state, sets the new one and tells the listener, if there is one.
 */
package com.dalrario.kwik.sticker.text.edit.alignment.presenter.selection;

import android.text.Layout;
import android.view.View;

import com.dalrario.kwik.sticker.text.edit.alignment.AlignmentSelectFragment;

public final class SelectionTracker {

    /**
     * 当前选择到的View。
     */
    private View selectedView;

    /**
     * 回调。
     */
    private final AlignmentSelectFragment.AlignmentSelectListener listener;

    public SelectionTracker(final AlignmentSelectFragment.AlignmentSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择到的view。
     *
     * @param view      选择到的view。
     * @param alignment 选择的样式。
     */
    public void select(View view, final Layout.Alignment alignment) {
        // Re-selecting the current view returns before the listener is called, so tapping center
        // twice reports only once.
        if (selectedView == view) {
            return;
        }

        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        selectedView.setSelected(true);

        // A null listener is allowed; the view selection still changes.
        if (listener != null) {
            listener.onTextAlignmentSelected(alignment);
        }
    }
}
