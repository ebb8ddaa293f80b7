/*
 * Turns a ResolutionRequest and the camera's capture and picture sizes into four sizes and two
 * scales. The constructor works on a private copy of the request, may transpose it, defaults the
 * aspect ratio, then runs computeSizes, so the getters are ready once construction returns.
 * computeSizes must keep its order. The capture size feeds both the preview choice and the fit
 * size. The output step needs the SizeMatcher, the preview size and the fit size made earlier.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Resolution;

/*
 * 根据不同的目标分辨率和硬件限制，计算出最优的采集分辨率、预览分辨率、效果处理分辨率、输出分辨率
 * */
public class ResolutionSelector {

    private final Resolution[] supportedSizes;
    private final Resolution[] pictureSizes;

    private ResolutionRequest request;

    private ResolutionSelector2 ratioFilter;
    private SizeMatcher scaler;

    private Resolution fitSize;
    private Resolution selectedSize;
    private Resolution previewSize;

    private float fitScale = 1f;
    private Resolution outputSize;
    private float outputScale = 1f;

    /**
     * @param req            原始请求
     * @param swapDimensions 为true时交换req中各分辨率的宽、高
     * @param supportedSizes 可选的采集分辨率
     * @param pictureSizes   可选的预览分辨率
     */
    public ResolutionSelector(ResolutionRequest req, boolean swapDimensions, Resolution[] supportedSizes, Resolution[] pictureSizes) {
        // Copying keeps the swap and the ratio default from changing the caller's request or its
        // Resolution objects.
        this.request = req.copy();

        if (swapDimensions) {
            this.request.swapSizeDimensions();
        }
        normalizeAspectRatio(request);
        this.supportedSizes = supportedSizes;
        this.pictureSizes = pictureSizes;
        computeSizes();
    }

    /**
     * An explicit ratio is left alone. A null or None ratio becomes 4x3 when alternativeSize is
     * within 0.1 of 1:1 or 4:3. Example: 720x720 (1.0) becomes 4x3, while 1280x720 (1.78) and
     * 720x960 (0.75) stay None. alternativeSize must be non-null.
     */
    private void normalizeAspectRatio(ResolutionRequest req) {
        if (req.aspectRatio == null) {
            req.aspectRatio = AspectRatio.kAspectRatioNone;
        } else if (req.aspectRatio != AspectRatio.kAspectRatioNone) {
            return;
        }

        boolean is_1x1 = matchesAspectRatio(req.alternativeSize, AspectRatio.kAspectRatio1x1);
        boolean is_4x3 = matchesAspectRatio(req.alternativeSize, AspectRatio.kAspectRatio4x3);

        if (is_1x1 || is_4x3) {
            req.aspectRatio = AspectRatio.kAspectRatio4x3;
        }
    }


    public void computeSizes() {
        selectBaseSize();
        selectPictureSize();
        computeFitSize();
        computeOutputSize();
    }

    public Resolution getSelectedSize() {
        return selectedSize;
    }

    public Resolution getPreviewSize() {
        return previewSize;
    }

    public Resolution getFitSize() {
        return fitSize;
    }

    public Resolution getOutputSize() {
        return outputSize;
    }

    public float getFitScale() {
        return fitScale;
    }

    public float getOutputScale() {
        return outputScale;
    }

    // 选择采集分辨率
    private void selectBaseSize() {
        // The filter is stored in a field because computeFitSize reuses it when no positive
        // limitSize is given.
        ratioFilter = new ResolutionSelector2(
                request.alternativeSize.width(),
                request.alternativeSize.height(),
                request.maxWidth,
                request.maxHeight,
                request.keepAspect,
                request.aspectRatio
        );

        // 如果指定了一个首选项采集分辨率，应该优先选择该分辨率
        if (!request.preferredSize.equals(Resolution.EMPTY)) {
            // A supported size equal to preferredSize wins outright. preferredSize must be
            // non-null, and when it equals Resolution.EMPTY the search is skipped.
            for (Resolution supportedSize : supportedSizes) {
                if (supportedSize.equals(request.preferredSize)) {
                    selectedSize = supportedSize;
                    return;
                }
            }
        }
        selectedSize = ratioFilter.select(supportedSizes);
    }

    // 选择预览分辨率
    private void selectPictureSize() {
        // A missing targetSize means no minimum, so SizeMatcher skips its minimum-constrained pass
        // and matches by the capture size's ratio.
        int minWidth = request.targetSize == null ? 0 : request.targetSize.width();
        int minHeight = request.targetSize == null ? 0 : request.targetSize.height();
        scaler = new SizeMatcher(selectedSize.width(), selectedSize.height(), minWidth, minHeight);
        previewSize = scaler.selectBestSize(pictureSizes);
    }

    // 计算效果处理分辨率
    private void computeFitSize() {
        // With a positive limitSize, the fit size comes from a filter built on it without the
        // request's aspectRatio.
        if (request.limitSize != null &&
                request.limitSize.width() > 0 &&
                request.limitSize.height() > 0) {
            ratioFilter = new ResolutionSelector2(
                    request.limitSize.width(),
                    request.limitSize.height(),
                    request.maxWidth,
                    request.maxHeight,
                    request.keepAspect
            );
        }

        fitScale = ratioFilter.getScale(selectedSize);
        fitSize = ratioFilter.fitSize(selectedSize);
    }

    // 计算输出分辨率
    private void computeOutputSize() {
        // Example: preview 1920x1080 and fit 960x540 give 1920x1080. A 1280x720 target makes both
        // scales 1.5, so the output shrinks to 1280x720 and outputScale is 720/1080 ≈ 0.667. A
        // zero target side counts as 1, which puts no limit on that axis.
        outputSize = scaler.fitSizeToAspect(previewSize, fitSize);
        int targetWidth = request.targetSize == null ? 0 : request.targetSize.width();
        int targetHeight = request.targetSize == null ? 0 : request.targetSize.height();
        float scaleWidth = targetWidth > 0 ? (float) outputSize.width() / targetWidth : 1f;
        float scaleHeight = targetHeight > 0 ? (float) outputSize.height() / targetHeight : 1f;
        float scale = Math.max(scaleWidth, scaleHeight);
        if (scale > 1) {
            // targetSize是硬性约束，所以输出分辨率不能超过targetSize.
            outputSize = new Resolution((int) (outputSize.width() / scale), (int) (outputSize.height() / scale));
        }
        outputScale = SizeMatcher.computeCropScale(previewSize, outputSize);
    }

    private final static double AspectRatioTolerance = 0.1;

    /**
     * 9x16 yields the same 16/9 as 16x9, and None yields 0.
     */
    public static double aspectRatioValue(AspectRatio ratio) {
        double value = 0.0;
        if (AspectRatio.kAspectRatio1x1 == ratio) {
            value = 1.0;
        } else if (AspectRatio.kAspectRatio4x3 == ratio) {
            value = 4.0 / 3.0;
        } else if (AspectRatio.kAspectRatio16x9 == ratio || AspectRatio.kAspectRatio9x16 == ratio) {
            value = 16.0 / 9.0;
        }
        return value;
    }

    /**
     * Matches when the absolute difference is under 0.1; for example, 1280x720 (1.778) matches
     * 16x9 and 1440x1080 matches 4x3. None matches everything. A zero height gives an infinite or
     * NaN ratio that no other ratio matches.
     */
    public static boolean matchesAspectRatio(Resolution resolution, AspectRatio ratio) {
        double ratio1 = 1.0 * resolution.width() / resolution.height();
        double ratio2 = aspectRatioValue(ratio);
        if (AspectRatio.kAspectRatioNone == ratio) {
            return true;
        }
        return Math.abs(ratio1 - ratio2) < AspectRatioTolerance;
    }


    public static class InvalidParametersException extends RuntimeException {

    }
}
