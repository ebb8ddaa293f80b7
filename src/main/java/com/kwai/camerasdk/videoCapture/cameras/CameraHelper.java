/*
 * Static camera helpers that do four jobs: convert the display's Surface rotation to degrees, turn
 * camera sizes into Resolution arrays sorted by area, write crop factors into a frame's
 * TuningParams, and test whether a rotation pair swaps width and height. The methods share no
 * state. toResolutions feeds sortAndCopy, which orders entries with AreaComparator.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.kwai.camerasdk.models.TuningParams;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {

    /**
     * A rotation value outside the four Surface constants leaves the result at 0.
     */
    public static int getDisplayRotation(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
            default:
                break;
        }
        return degree;
    }

    public static Resolution[] toResolutions(List<Camera.Size> list, boolean isAscending) {
        // Arrays.asList gives a list backed by a new array that allows in-place sorting, so the
        // sort in sortAndCopy does not touch the caller's list.
        return sortAndCopy(java.util.Arrays.asList(Resolution.fromCameraSizes(list)), isAscending);
    }

    /**
     * Sorts orig in place by area, ascending or descending as isAscending says. It returns new Resolution
     * objects, so changes to the array do not touch the list.
     */
    public static Resolution[] sortAndCopy(List<Resolution> orig, boolean isAscending) {
        Collections.sort(orig, isAscending ? new AreaComparator() : Collections.reverseOrder(new AreaComparator()));
        Resolution[] resolutions = new Resolution[orig.size()];
        for (int index = 0; index < orig.size(); index++) {
            resolutions[index] = new Resolution(orig.get(index).getWidth(), orig.get(index).getHeight());
        }
        return resolutions;
    }

    public static class AreaComparator implements Comparator<Resolution> {
        @Override
        public int compare(Resolution r1, Resolution r2) {
            // Areas are computed as long so that large products cannot overflow int. Long.signum
            // then turns the long difference into -1, 0 or 1 for the int return; for example,
            // 1920x1080 against 1280x720 gives 1.
            return Long.signum((long) r1.getWidth() * r1.getHeight() - (long) r2.getWidth() * r2.getHeight());
        }
    }

    /**
     * Rebuilds the frame's HdrInfo TuningParams from a builder copy and stores the result back, so
     * fields this method does not set keep the values already in the copy.
     */
    public static void applyCropAttributes(VideoFrame frame, float scale, Resolution transformedSize, int adaptionOffsetWidth) {
        TuningParams.Builder builder = frame.attributes.getHdrInfo().toBuilder();
        // Only a scaled frame gets its scaled width and height written, through setCount and
        // setIndex.
        if (scale != 1.0F) {
            int originalWidth = (int) (frame.width * scale);
            int originalHeight = (int) (frame.height * scale);
            builder.setCount(originalWidth);
            builder.setIndex(originalHeight);
        }
        int transformedWidth = transformedSize.getWidth();
        int transformedHeight = transformedSize.getHeight();

        float trueScale = scale;

        float cropScaleWidth = frame.width;
        float cropScaleHeight = frame.height;
        float cropEncScaleHeight = frame.height * trueScale;
        // Crop factors are written only when the target aspect differs from the frame's by more
        // than 1e-5 or a width offset is given. A target width of zero or less skips them.
        if (transformedWidth > 0
                && (Math.abs(1.0F * transformedHeight / transformedWidth - cropScaleHeight / cropScaleWidth) > 0.00001F
                || adaptionOffsetWidth != 0)) {
            // strength and threshold are the kept fractions of the scaled width and height. ratio
            // and offset are half the left-over fractions, with adaptionOffsetWidth taken off the
            // width first. Example: a 1280x720 frame at scale 1, target 720x720 and offset 0 gives
            // strength 0.5625, threshold 1, ratio 0.21875 and offset 0.
            float strength = 1.0F * transformedWidth / cropScaleWidth / trueScale;
            float threshold = 1.0F * transformedHeight / cropScaleHeight / trueScale;
            float ratio = 1.0F * ((cropScaleWidth - adaptionOffsetWidth) * trueScale - transformedWidth) / cropScaleWidth / trueScale / 2.0F;
            float offset = 1.0F * (cropEncScaleHeight - transformedHeight) / cropScaleHeight / trueScale / 2.0F;

            builder.setStrength(strength);
            builder.setThreshold(threshold);
            builder.setRatio(ratio);
            builder.setOffset(offset);
        }
        frame.attributes.setHdrInfo(builder.build());
    }

    public static boolean isSwapped(int screenRotation, int sensorOrientation) {
        // True when the sum is an odd multiple of 90. Screen 0 with sensor 90 gives 90, so the
        // sides are swapped; 90 with 90 gives 180, so they are not.
        return (screenRotation + sensorOrientation) % 180 != 0;
    }

}
