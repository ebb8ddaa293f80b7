/*
 * Builds one download grid cell by attaching a presenter to each of its views. Every presenter
 * extends DownloadItemHolder, so all of them share the item model and the video-change callbacks.
 */
package com.dalrario.kwik.profile.download.item;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.profile.R;

public class DownloadPresenterSet extends BaseViewHolder {
    public DownloadPresenterSet() {
        addChild(R.id.tv_download_new_badge, new NewBadgePresenter());
        addChild(R.id.tv_download_gif_type, new GifTypePresenter());
        addChild(R.id.tv_download_image_type, new ImageTypePresenter());
        addChild(R.id.iv_download_select, new DownloadSelectPresenter());
        addChild(R.id.iv_download_status, new DownloadStatusPresenter());
        addChild(R.id.pb_download, new ProgressPresenter());
        addChild(R.id.iv_download_cover, new CoverPresenter());
        // The click presenter is added under id 0 instead of a view id; it puts its listeners on
        // getView().
        addChild(0, new ItemClickPresenter());
    }
}
