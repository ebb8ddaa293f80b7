/*
 * Returns the page from mode 2 to mode 1 when a PositionEvent shows there is nothing left to act
 * on. It registers with the event bus on the first bind and unregisters on destroy.
 */
package com.dalrario.kwik.profile.download.presenter;

import com.dalrario.kwik.profile.download.event.PositionEvent;
import com.dalrario.kwik.profile.download.event.ViewStateEvent;
import com.dalrario.util.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmptyStatePresenter extends DownloadBasePresenter {
    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isModelBound()) {
            getContext2().eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionEvent event) {
        updateEmptyState(event.position);
    }

    private void updateEmptyState(int position) {
        boolean emptyState = false;
        SelectionState model = getModel();
        // Only mode 2 is checked; in any other mode no event is posted.
        if (model.mode == 2) {
            // 长按选择时按选中数量判断，否则按列表是否为空判断
            if (model.count != 3) {
                // getSelectedItems returns every adapter item, so this becomes true only when the
                // list itself is empty.
                emptyState = CollectionUtils.isEmpty(getSelectedItems());
            } else if (position == 0) {
                // For example, in mode 2 with count 3, PositionEvent(0) posts ViewStateEvent(1),
                // while PositionEvent(2) leaves the mode unchanged.
                emptyState = true;
            }
        }

        if (emptyState) {
            getContext2().eventBus.post(new ViewStateEvent(1));
        }
    }
}
