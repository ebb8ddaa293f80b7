/*
 * Base for the download page presenters, which share a SelectionState model and a
 * DownloadPageContext. On each model bind it calls onShow for mode 1 and onHide for mode 2. Any
 * other mode calls neither hook. Subclasses override the two empty hooks.
 */
package com.dalrario.kwik.profile.download.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.download2.DownloadFragment;
import com.dalrario.kwik.profile.download.model.DownloadItem;

import java.util.List;

public class DownloadBasePresenter extends Presenter<SelectionState, DownloadPageContext> {
    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        switch (model.mode) {
            case 1:
                onShow();
                break;
            case 2:
                onHide();
                break;
            default:
                break;
        }
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    /**
     * Returns every item held by the fragment's adapter, headers included, not only the checked
     * ones.
     */
    protected List<DownloadItem> getSelectedItems() {
        DownloadFragment fragment = getContext2().adapter;
        return fragment.getAdapter2().getItems();
    }
}
