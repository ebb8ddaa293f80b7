/*
 * Handles taps and long presses on a download grid item. A long press selects the item and posts a
 * ViewStateEvent(2, 3) on the page EventBus. A tap on an item whose checked flag is set toggles
 * its pinned flag and posts the new pinned count. Otherwise the tap depends on status: for status
 * 4 it asks for storage permission and then opens the detail page for the local video. For any
 * other status it shows a bottom menu to view the original post or to remove the download.
 */
package com.dalrario.kwik.profile.download.item;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.analytics.DownloadAnalytics;
import com.dalrario.kwik.profile.download.event.DownloadItemEvent;
import com.dalrario.kwik.profile.download.event.DownloadStateChangedEvent;
import com.dalrario.kwik.profile.download.event.PositionEvent;
import com.dalrario.kwik.profile.download.event.ViewStateEvent;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.toolbar.selection.SelectionUtils;
import com.dalrario.kwik.profile.download.PhotoCache;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.util.DialogUtils;

public class ItemClickPresenter extends DownloadItemHolder {
    @Override
    protected void onModelBound(DownloadItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        // Listeners are attached only while isModelBound() is false; the lambdas read getModel()
        // when they fire, so they still act on the current item after a rebind.
        if (!isModelBound()) {
            getView().setOnClickListener(v -> onItemClick(v));
            getView().setOnLongClickListener(v -> onItemLongClick(v));
        }
    }

    private void onItemClick(View v) {
        onItemTap();
    }

    /**
     * Returning true consumes the long press, so a normal click is not fired after it.
     */
    private boolean onItemLongClick(View v) {
        return enterSelectionMode();
    }

    /**
     * Package-private so it can be called without a real View. It pins only the pressed item; the
     * ViewStateEvent carries the mode change to the rest of the page.
     */
    boolean enterSelectionMode() {
        getModel().pinned = true;
        getEventBus().post(new ViewStateEvent(2, 3));
        return true;
    }

    void onItemTap() {
        DownloadItem item = getModel();
        // With checked set, a tap toggles selection and does not navigate. PositionEvent carries
        // the count of pinned grid items; for example, 3 items already pinned plus this tap gives
        // 4.
        if (item.checked) {
            item.pinned = !item.pinned;
            getEventBus().post(new DownloadStateChangedEvent(item));
            int position = SelectionUtils.countSelected(getDownloadItems());
            getEventBus().post(new PositionEvent(position));
        } else {
            // Only status 4 goes through the permission request; every other status gets the menu.
            if (item.video.mStatus != 4) {
                showItemMenu(item.video);
            } else {
                requestStoragePermission(item);
            }
        }
    }

    private void showItemMenu(Video video) {
        BottomMenuDialog menu = new BottomMenuDialog.Builder()
                .addItem(new BottomMenuDialog.MenuItem(R.string.view_original_post)
                        .setIcon(DesignDrawables.tintedResource(R.drawable.ic_media_video,
                                R.color.color_000000_alpha_54)))
                .addItem(new BottomMenuDialog.MenuItem(R.string.delete_from_download)
                        .setIcon(
                                DesignDrawables.tintedResource(R.drawable.ic_universal_trashbin,
                                        R.color.color_000000_alpha_54)))
                .setMenuItemListener(id -> onItemMenuSelected(video, id))
                .build();

        DialogUtils.showFragment(getHostActivity(), menu);
    }

    private void onItemMenuSelected(Video video, int id) {
        // Menu ids are the string resource ids used as item labels, so each branch compares
        // against the same R.string value used to build the item.
        if (R.string.delete_from_download == id) {
            PhotoDownloadManager.removeVideo(video);
            DownloadAnalytics.reportDetailDelete(video.mId, Me.get().getId());
        } else if (R.string.view_original_post == id) {
            // This branch opens the post by id, while the permission path passes the whole Video
            // object.
            DetailParams params = new DetailParams.Builder(2147483644)
                    .setSinglePage(true)
                    .setPhotoId(video.mId)
                    .build();
            getHostActivity().startActivityForCallback(ModuleLoader.getModule(DetailModuleBridge.class)
                    .buildDetailIntent(params), 0, null);
            DownloadAnalytics.reportOriginalPostClick(video.mId, Me.get().getId());
        }
    }

    /**
     * The subscription is not stored, so it cannot be disposed from here.
     */
    @SuppressLint("CheckResult")
    private void requestStoragePermission(DownloadItem item) {
        Video video = item.video;
        PermissionChecker.requestPermissions(getHostActivity(),
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                })
                .subscribe(result -> onStoragePermissionResult(video, item, result));
    }

    private void onStoragePermissionResult(Video video, DownloadItem item, Boolean result) {
        // A denied permission does nothing; no message is shown.
        if (result) {
            DetailParams params = new DetailParams.Builder(2147483644)
                    .setSinglePage(true)
                    .setVideo(video)
                    .build();
            getHostActivity().startActivityForCallback(ModuleLoader.getModule(DetailModuleBridge.class)
                    .buildDetailIntent(params), 0, null);
            DownloadAnalytics.reportPhotoClick();
            // A new video is marked viewed, saved, and announced through DownloadItemEvent, which
            // NewBadgePresenter handles to hide its badge.
            if (VideoFiles.isNew(video)) {
                VideoFiles.markViewed(video);
                PhotoCache.getInstance().saveVideoInfo(video);
                getEventBus().post(new DownloadItemEvent(item));
            }
        }
    }
}
