/*
 * Handles the delete button on the download page. A click opens a confirmation dialog for the
 * selected videos. Confirming removes the videos through PhotoDownloadManager, logs the delete
 * with the selection type, and posts events that collapse the edit bar and report a count of zero.
 * As a VideoListener, it also updates the page list when videos change, and it leaves mode 2 and
 * shows the empty tips once the list is empty.
 */
package com.dalrario.kwik.profile.download.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download2.DownloadFragment;
import com.dalrario.kwik.profile.download.event.DownloadChangedEvent;
import com.dalrario.kwik.profile.download.event.PositionEvent;
import com.dalrario.kwik.profile.download.event.ViewStateEvent;
import com.dalrario.kwik.profile.download.list.DownloadListHelper;
import com.dalrario.kwik.profile.download.model.DownloadListManager;
import com.dalrario.kwik.profile.download.toolbar.selection.SelectionUtils;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.profile.download.listener.VideoListener;
import com.dalrario.kwik.profile.download.listener.VideoListenerRegistry;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DialogUtils;

import java.util.List;

public class EditDeletePresenter extends DownloadBasePresenter implements VideoListener {
    private TextView deleteButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        deleteButton = (TextView) findView(R.id.tv_edit_delete);

        // Registered when the view is bound and removed in onDestroy.
        VideoListenerRegistry.addListener(this);
    }

    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        // Icon tinting and the click listener are set once, under the isModelBound() guard.
        if (!isModelBound()) {
            Drawable icon = DesignDrawables.tintedResource(R.drawable.ic_universal_trashbin,
                    R.color.color_000000_alpha_54);
            deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);

            deleteButton.setOnClickListener(this::onDeleteClick);
        }
    }

    private void onDeleteClick(View view) {
        confirmDelete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoListenerRegistry.removeListener(this);
    }

    @Override
    public void onVideosChanged(List<Video> videos) {
        DownloadFragment fragment = getContext2().adapter;
        // The cast in removeFromPage requires the fragment's page loader to be a
        // DownloadListManager. The deleted videos are removed from the list through the setupList
        // callback, and the edit state is then checked.
        PageList list = fragment.getPageLoader();

        DownloadListHelper.setupList(fragment, () -> removeFromPage(list, videos));
        refreshEditState();
    }

    private static void removeFromPage(PageList list, List deletedVideos) {
        ((DownloadListManager) list).removeDeleted(deletedVideos);
    }

    void confirmDelete() {
        int message;
        int button;
        // The dialog text depends on the size: exactly one video uses the single-file strings, and
        // any other size uses the all-files strings.
        List<Video> selected = SelectionUtils.selectedVideos(getSelectedItems());
        if (selected.size() == 1) {
            message = R.string.sure_to_delete_file;
            button = R.string.delete;
        } else {
            message = R.string.sure_to_delete_all_choosed_files;
            button = R.string.delete_all;
        }

        DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                .setTitle(message)
                .setNegativeButton(R.string.cancel, d -> dismissDialog(d))
                .setNegativeColorRes(R.color.color_177fe2)
                .setPositiveButton(button, d -> doDelete(selected, d))
                .setPositiveColorRes(R.color.color_e52556)
                .build();
        DialogUtils.showFragment((HostActivity) getAndroidContext(), dialog);
    }

    private static void dismissDialog(DesignAlertDialog d) {
        d.dismiss();
    }

    /**
     * The dialog is dismissed before anything else. DownloadChangedEvent collapses the edit bar,
     * and PositionEvent(0) lets EmptyStatePresenter return to mode 1 when the long-press selection
     * is now empty.
     */
    private void doDelete(List selected, DesignAlertDialog dialog) {
        dialog.dismiss();
        PhotoDownloadManager.removeVideos(selected);
        reportDelete(selected);
        getContext2().eventBus.post(new DownloadChangedEvent());
        getContext2().eventBus.post(new PositionEvent(0));
    }


    void reportDelete(List<Video> selected) {
        // Collects each video's mId in selection order for reportDeleteClick.
        String[] ids = new String[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            ids[i] = selected.get(i).mId;
        }
        String source = "";

        // The model's count picks the select_type JSON: 1 is single, 2 is all and 3 is long press.
        // Any other value leaves the string empty.
        int type = getModel().count;
        switch (type) {
            case 1:
                source = "{\"select_type\":\"select_single\"}";
                break;
            case 2:
                source = "{\"select_type\":\"select_all\"}";
                break;
            case 3:
                source = "{\"select_type\":\"long_press\"}";
            default:
        }

        com.dalrario.kwik.profile.download.analytics.DownloadAnalytics
                .reportDeleteClick(source, ids, Me.getInstance().getId());
    }

    void refreshEditState() {
        DownloadFragment fragment = getContext2().adapter;
        // When the list is empty, an active mode 2 is ended first and the empty tips are then
        // shown. In mode 1 only the tips are shown.
        if (fragment.getPageLoader().isEmpty()) {
            if (getModel().mode == 2) {
                getContext2().eventBus.post(new ViewStateEvent(1));
            }

            fragment.getTipsHelper().showEmpty();
        }
    }

    @Override
    public void onVideoChanged(Video video) {
    }
}
