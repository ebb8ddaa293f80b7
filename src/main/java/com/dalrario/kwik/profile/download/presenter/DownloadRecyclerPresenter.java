/*
 * Sets the check flags on all list items when the selection mode changes, then posts
 * DownloadRefreshEvent. In mode 1 it clears both flags. In mode 2 the model's count picks which
 * flags are set.
 */
package com.dalrario.kwik.profile.download.presenter;

import com.dalrario.kwik.profile.download.event.DownloadRefreshEvent;
import com.dalrario.kwik.profile.download.toolbar.selection.SelectionUtils;

/**
 * 下载页，content区，recycler
 */
public class DownloadRecyclerPresenter extends DownloadBasePresenter {

    @Override
    protected void onShow() {
        SelectionUtils.setAllCheckedAndSelected(getSelectedItems(), false, false);
        notifyClear();
    }

    @Override
    protected void onHide() {
        // Count 1 sets the flags to (true, false) and count 2 sets them to (true, true). Count 3
        // calls only setAllChecked. Any other count changes no flags but still posts the refresh.
        switch (getModel().count) {
            case 1:
                SelectionUtils.setAllCheckedAndSelected(getSelectedItems(), true, false);
                break;
            case 2:
                SelectionUtils.setAllCheckedAndSelected(getSelectedItems(), true, true);
                break;
            case 3:
                SelectionUtils.setAllChecked(getSelectedItems(), true);
                break;
            default:
        }
        notifyClear();
    }

    private void notifyClear() {
        getContext2().eventBus.post(new DownloadRefreshEvent());
    }
}
