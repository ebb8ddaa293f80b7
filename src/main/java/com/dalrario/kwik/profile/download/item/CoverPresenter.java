/*
 * Shows a downloaded video's cover in a square image view, sized once from extra 100 of the page
 * context. Loading falls back through three sources: the remote thumbnail URI, then a frame from
 * the local video file, then the local thumbnail file. Each later step starts only from the
 * previous step's failure callback, posted back to the UI thread. A cover that loads from either
 * of the first two sources is copied into PhotoCache if no thumbnail exists yet. If all three
 * fail, the stored thumbnail is deleted and the video info is saved again.
 */
package com.dalrario.kwik.profile.download.item;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.PhotoCache;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadUtils3;

import java.io.File;

/**
 * Each bound item gets a fresh load chain, so a new bind starts again at the remote thumbnail.
 */
public class CoverPresenter extends DownloadItemHolder {
    private KwaiImageView coverView;
    /**
     * Edge length in pixels for both the view and the decode request, read from the page context's
     * extra 100.
     */
    private int coverSize;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        coverView = findView(R.id.iv_download_cover);
    }

    @Override
    protected void onModelBound(DownloadItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        // The size and layout params are applied only while isModelBound() reports false, not on
        // every rebind.
        if (!isModelBound()) {
            coverSize = (int) getContext2().getExtra(100);
            ViewGroup.LayoutParams p = coverView.getLayoutParams();
            p.height = p.width = coverSize;
            coverView.setLayoutParams(p);
        }

        loadCover(model.video);
    }

    private void loadCover(final Video video) {
        loadThumbnail(video);
    }

    /**
     * mThumbPath goes through StringUtils3.toStringOrEmpty before Uri.parse, and the decode is
     * requested at coverSize by coverSize to match the view.
     */
    private void loadThumbnail(final Video video) {
        coverView.loadImageWithPrefetch(
                Uri.parse(StringUtils3.toStringOrEmpty(video.mThumbPath)), coverSize, coverSize,
                null, null,
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        cacheBitmap(video, bitmap);
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Failure callbacks can arrive off the main thread, so the next attempt,
                        // which touches coverView, is posted to the UI thread.
                        ThreadUtils3.runOnUiThread(() -> loadLocalCover(video));
                    }
                });
    }

    private void loadLocalCover(final Video video) {
        coverView.loadFilePrefetch(
                new File(VideoFiles.getVideoPath(video)), coverSize, coverSize, null,
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        cacheBitmap(video, bitmap);
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Second failure: the last fallback is the thumbnail file from
                        // VideoFiles.getThumbPath.
                        ThreadUtils3.runOnUiThread(() -> loadFileCoverOrDelete(video));
                    }
                });
    }

    private void loadFileCoverOrDelete(final Video video) {
        coverView.loadFilePrefetch(
                new File(VideoFiles.getThumbPath(video)), coverSize, coverSize, null,
                new BaseBitmapDataSubscriber() {
                    // This success path does not call cacheBitmap.
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        // Do nothing
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Every source has failed, so the thumbnail is removed and the video info
                        // is saved to PhotoCache to record that.
                        VideoFiles.deleteThumb(video);
                        PhotoCache.getInstance().saveVideoInfo(video);
                    }
                });
    }

    /**
     * Skips null or recycled bitmaps, and skips videos that VideoFiles already reports as having a
     * thumbnail, so only the first successful load is cached.
     */
    private void cacheBitmap(Video video, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || VideoFiles.hasThumb(video)) {
            return;
        }

        // With Fresco's BaseBitmapDataSubscriber the bitmap is only valid during the callback, so
        // a copy with the same config and mutability is cached instead.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        if (copy != null && !copy.isRecycled()) {
            PhotoCache.getInstance().cacheThumbnail(copy, video);
        }
    }
}
