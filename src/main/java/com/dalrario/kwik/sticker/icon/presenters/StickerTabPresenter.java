/*
 * Reports the tab container's height to the listener on each layout change of the container.
 * Reporting starts when the model binds and stops when the panel is dismissed.
 */
package com.dalrario.kwik.sticker.icon.presenters;

import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.editing.EditingRefs;
import com.dalrario.kwik.sticker.icon.export.ExportState;

public class StickerTabPresenter extends StickerPresenter {
    private View tabContainer;

    /**
     * Kept in a field so the dismiss handler can remove this exact instance. A new lambda would
     * not match the registered one.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (v, l, t, r, b, oldL, oldT, oldR, oldB) ->
            onLayoutChange(v, l, t, r, b, oldL, oldT, oldR, oldB);

    private void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        updateTabHeight();
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        tabContainer = findView(R.id.icon_sticker_tab_container);
    }

    @Override
    protected void onModelBound(ExportState state, EditingRefs refs) {
        super.onModelBound(state, refs);
        tabContainer.addOnLayoutChangeListener(layoutChangeListener);
        // Removing the listener on dismiss stops height reports once the panel is gone.
        refs.panel.addDismissListener((BaseFragment2.BottomSheetDismissListener) (fragment) -> removeLayoutListener(fragment));
    }

    private void removeLayoutListener(BaseFragment fragment) {
        tabContainer.removeOnLayoutChangeListener(layoutChangeListener);
    }

    void updateTabHeight() {
        // Either a null context or a null listener skips the report.
        if (getContext2() != null && getContext2().listener != null) {
            getContext2().listener.onTabChanged(tabContainer.getHeight());
        }
    }
}
