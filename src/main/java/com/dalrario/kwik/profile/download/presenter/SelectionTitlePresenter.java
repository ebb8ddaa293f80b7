/*
 * Sets the page title while items are being selected. onShow sets the plain download title. onHide
 * and each PositionEvent from the page EventBus write the selection count into the title, but only
 * when the model's mode is 2. A count above 0 shows the formatted "selected" string; 0 shows the
 * "selecting" string.
 */
package com.dalrario.kwik.profile.download.presenter;

import android.widget.TextView;

import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.PositionEvent;
import com.dalrario.kwik.profile.download.toolbar.selection.SelectionUtils;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectionTitlePresenter extends DownloadBasePresenter {
    private TextView titleView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) getView().findViewById(R.id.title_tv);
    }

    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        // Registered on the page EventBus only while isModelBound() is false.
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when isModelBound() is true.
        if (isModelBound()) {
            getContext2().eventBus.unregister(this);
        }
    }

    @Override
    protected void onShow() {
        titleView.setText(R.string.download);
    }

    @Override
    protected void onHide() {
        updateTitle(SelectionUtils.countSelected(getSelectedItems()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionEvent event) {
        // The event's position is the pinned count posted by ItemClickPresenter, not a list index.
        updateTitle(event.position);
    }

    private void updateTitle(int position) {
        // In any other mode the title is left as it is.
        if (getModel().mode == 2) {
            if (position > 0) {
                titleView.setText(ResourceUtils.getFormattedString(R.string.selected_xx, position));
            } else {
                titleView.setText(R.string.selecting_ellipsis);
            }
        }
    }
}
