/*
 * Chooses a preview size from a list, given a target shape and an optional minimum, and sizes the
 * output within it. selectBestSize tries four passes in order: the lowest size matching both the
 * target ratio and the minimum; the tallest ratio match whose shorter side is at least 480; the
 * tallest size of any ratio; and finally 0x0. Every pass ignores sizes whose longer side exceeds
 * 4096. fitSizeToAspect and computeCropScale then shape the output and give its scale.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.utils.Resolution;

/*
 * 根据硬件限制、目标分辨率，计算最佳分辨率
 */
public class SizeMatcher {
    private int targetWidth;
    private int targetHeight;
    private int minWidth;
    private int minHeight;

    private final static double ratioTolerance = 0.1;
    private final static int maxDimension = 4096;
    private final static int minDimension = 480;

    /**
     * @param w    硬件目标分辨率width
     * @param h    硬件目标分辨率height
     * @param minW 软件硬性约束width
     * @param minH 软件硬性约束height
     */
    public SizeMatcher(int w, int h, int minW, int minH) {
        this.targetWidth = w;
        this.targetHeight = h;
        this.minWidth = minW;
        this.minHeight = minH;
    }

    public Resolution selectBestSize(Resolution[] supportedSizes) {
        //优先按宽高比和硬性约束选择size, 最大不能大于4096，取高度最小的size.
        Resolution size = null;
        // The constrained pass needs a positive minWidth, so it is skipped when no target size was
        // given.
        if (minWidth > 0 && targetHeight > 0) {
            double ratio = 1.0 * (targetWidth) / targetHeight;
            size = selectByRatioAndMinimum(supportedSizes, ratio, minWidth, minHeight);
        }

        //按宽高比匹配
        if (size == null) {
            double ratio = 1.0 * targetWidth / targetHeight;
            size = selectByRatio(supportedSizes, ratio);
        }

        //找到最大的分辨率
        if (size == null) {
            size = selectLargestWithinLimit(supportedSizes);
        }

        //没有合适的分辨率时，返回一个空Size
        if (size == null) {
            size = new Resolution(0, 0);
        }

        return size;
    }

    /**
     * 按比例+ 硬性约束选择size
     * @param sizes 硬件分辨率
     * @param ratio 目标宽高比
     * @param minWidth 硬性约束
     * @param minHeight 硬性约束
     */
    private Resolution selectByRatioAndMinimum(Resolution[] sizes, double ratio, int minWidth, int minHeight) {
        // Example: ratio 1.78, minimum 1280x720, and sizes 3840x2160, 1920x1080, 1280x720, 640x360
        // give 1280x720, the lowest height meeting the minimum. On equal heights the first size is
        // kept.
        Resolution selectedSize = null;
        for (Resolution size : sizes) {
            if (Math.abs(size.width() / (double)size.height() - ratio) > ratioTolerance) {
                continue;
            }
            if (Math.max(size.height(), size.width()) <= maxDimension) {
                if (size.width() >= minWidth && size.height() >= minHeight) {
                    boolean hasSelected = selectedSize == null;
                    if (hasSelected || selectedSize.height() > size.height()) {
                        selectedSize = size;
                    }
                }
            }
        }
        return selectedSize;
    }

    /**
     * 按比例选择size
     */
    private Resolution selectByRatio(Resolution[] sizes, double ratio) {
        // Example: ratio 1.78 with 3840x2160 and 1920x1080 gives 3840x2160, the tallest whose
        // longer side is within 4096.
        Resolution selectedSize = null;
        for (Resolution size : sizes) {
            //可能有宽高等于0的size, 过滤这种情况
            if (Math.abs(size.width() / (double)size.height() - ratio) > ratioTolerance) {
                continue;
            }
            if (Math.max(size.height(), size.width()) <= maxDimension) {
                if (Math.min(size.height(), size.width()) >= minDimension) {
                    boolean hasSelected = selectedSize == null;
                    if (hasSelected || selectedSize.height() < size.height()) {
                        selectedSize = size;
                    }
                }
            }
        }
        return selectedSize;
    }

    /**
     * Ignores the ratio and returns the tallest size whose longer side is at most 4096. Returns
     * null when the array is empty or every size is larger.
     */
    private Resolution selectLargestWithinLimit(Resolution[] sizes) {
        Resolution selectedSize = null;
        for (Resolution size : sizes) {
            if (Math.max(size.height(), size.width()) <= maxDimension) {
                boolean hasSelected = selectedSize == null;
                if (hasSelected || selectedSize.height() < size.height()) {
                    selectedSize = size;
                }
            }
        }
        return selectedSize;
    }

    // adjust fitSize aspect ratio with the given preview size.
    // fitSize will not bigger than preview size after adjustment.
    public Resolution fitSizeToAspect(Resolution inputSize, Resolution fitSize) {

        // Keeps fitSize's aspect and fills the input on the limiting side: a relatively taller
        // fitSize takes the input's height, otherwise the input's width. Example: input 1920x1080
        // with fit 720x720 (1.0 > 0.5625) gives 1080x1080. The other side is truncated by the int
        // cast.
        int w, h;
        if (fitSize.height() * 1f / fitSize.width() > inputSize.height() * 1f / inputSize.width()) {
            h = inputSize.height();
            w = (int) (1.0 * inputSize.height() * fitSize.width() / fitSize.height());
        } else {
            w = inputSize.width();
            h = (int) (1.0 * inputSize.width() * fitSize.height() / fitSize.width());
        }

        return new Resolution(w, h);
    }

    /**
     * Returns 1 unless the input is strictly larger on both axes. A relatively taller input scales
     * by width, otherwise by height. Example: 1920x1080 to 720x720 gives 720/1080 ≈ 0.667.
     */
    public static float computeCropScale(Resolution inputSize, Resolution outputSize) {
        // crop输入的inputSize，是的inputSize在x、y轴上都>=outputSize，从而有一个最小的crop比例
        float cropScale = 1.0f;
        if (inputSize.height() > outputSize.height() &&
                inputSize.width() > outputSize.width()) {
            if (inputSize.height() * 1f / inputSize.width() >
                    outputSize.height() * 1f / outputSize.width()) {
                cropScale = outputSize.width() * 1f / inputSize.width();
            } else {
                cropScale = outputSize.height() * 1f / inputSize.height();
            }
        }
        return cropScale;
    }
}
