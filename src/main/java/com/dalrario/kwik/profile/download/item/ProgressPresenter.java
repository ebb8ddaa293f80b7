/*
 * Draws the download progress bar on a grid item. The bar shows only for videos with status 3
 * whose item is not checked. Its max comes from VideoFiles.getBitRateCount and its progress from
 * VideoFiles.getBitRateSize. It is updated on bind and on each change callback for the bound
 * video.
 */
package com.dalrario.kwik.profile.download.item;

import android.view.View;
import android.widget.ProgressBar;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.VideoFiles;

public class ProgressPresenter extends DownloadItemHolder {
    private ProgressBar progressBar;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        progressBar = findView(R.id.pb_download);
    }

    @Override
    protected void onModelBound(DownloadItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        if (!isModelBound()) {
            // The transparent-track, orange-fill progress drawable is set only while
            // isModelBound() is false.
            progressBar.setProgressDrawable(DesignDrawables
                    .clippedLayered(android.R.color.transparent, R.color.color_ff6000));
        }

        updateProgress(model);
    }

    @Override
    protected void onVideoChanged2(Video video) {
        // Reads getModel() rather than the callback argument, so the checked flag is read from the
        // bound item.
        updateProgress(getModel());
    }

    private void updateProgress(DownloadItem model) {
        if (model.checked) {
            hideProgress();
        } else {
            showDownloadProgress(model.video);
        }
    }

    private void hideProgress() {
        // Hide download progress when in selection mode
        progressBar.setVisibility(View.GONE);
    }

    private void showDownloadProgress(Video video) {
        if (video.mStatus != 3) {
            // GONE in both hidden cases, so the bar does not keep any layout space.
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Both long values are cast to int, so values past Integer.MAX_VALUE would wrap.
            progressBar.setMax((int) VideoFiles.getBitRateCount(video));
            progressBar.setProgress((int) VideoFiles.getBitRateSize(video));
        }
    }
}
