/*
 * Reports the height of the bottom layout to the host through notifyPosition after each layout
 * pass, and again when the fragment is hidden while the layout still has a height. Both listeners
 * are removed when the sheet is dismissed.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

public class BottomLayoutPresenter extends TimeAxisPresenter {

    private View bottomLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bottomLayout = findView(R.id.bottom_layout);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        // The layout and hidden listeners are kept in locals so that the dismiss callback removes
        // the same instances it added.
        View.OnLayoutChangeListener layoutChangeListener =
                (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        bottomLayout.addOnLayoutChangeListener(layoutChangeListener);

        BaseFragment.HiddenChangeListener listener = this::onVisibilityChanged;
        context.fragment.addHiddenListener(listener);

        context.fragment.addDismissListener((BaseFragment2.BottomSheetDismissListener) fragment ->  {
            bottomLayout.removeOnLayoutChangeListener(layoutChangeListener);
            context.fragment.removeHiddenListener(listener);
        });
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        notifyPosition(bottomLayout.getHeight());
    }

    /**
     * A hide with a zero height is skipped, so the host is not told the sheet has no height.
     */
    private void onVisibilityChanged(boolean visible) {
        if (!visible && bottomLayout.getHeight() > 0) {
            notifyPosition(bottomLayout.getHeight());
        }
    }
}
