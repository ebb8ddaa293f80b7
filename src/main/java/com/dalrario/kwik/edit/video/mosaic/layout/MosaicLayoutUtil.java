/*
 * Computes pixel heights for the mosaic panel from three dimension resources: the operation bar,
 * the thumbnail strip and one progress row.
 */
package com.dalrario.kwik.edit.video.mosaic.layout;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class MosaicLayoutUtil {
    /**
     * Fullscreen uses the operation bar alone; otherwise progress rows stack on the operation bar
     * and thumbnail strip, capped at two and a half rows, e.g. rowCount 1 adds one progress height
     * and rowCount 5 adds 2.5 progress heights, truncated to int.
     */
    public static int getLayoutHeight(int rowCount, boolean isFullscreen) {
        if (isFullscreen) {
            return ResourceUtils.getPixelSize(R.dimen.video_mosaic_operation_layout_height);
        }
        int height = ResourceUtils.getPixelSize(R.dimen.video_mosaic_operation_layout_height) +
                ResourceUtils.getPixelSize(R.dimen.video_mosaic_thumbnail_layout_height);
        if (rowCount <= 2) {
            return height + rowCount * ResourceUtils.getPixelSize(R.dimen.video_mosaic_progress_layout_height);
        } else {
            return (int) (height + ResourceUtils.getPixelSize(R.dimen.video_mosaic_progress_layout_height) * 2.5f);
        }
    }

    public static int getTotalHeight() {
        return (int) (ResourceUtils.getPixelSize(R.dimen.video_mosaic_operation_layout_height) +
                ResourceUtils.getPixelSize(R.dimen.video_mosaic_thumbnail_layout_height) +
                ResourceUtils.getPixelSize(R.dimen.video_mosaic_progress_layout_height) * 2.5f);
    }
}
