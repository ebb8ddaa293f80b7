/*
 * Picks a camera resolution from supported sizes against a target width and height. The choice can
 * be limited by an optional longest-side cap, a minimum side, a strict-aspect mode and an
 * AspectRatio filter. select runs a chain of searches (best aspect match, then the smallest larger
 * size, then a 640x360 fallback for 16:9, then the closest height) and stops at the first non-null
 * result. fitSize and getScale work out the scaled output size. fitSize overwrites targetWidth and
 * targetHeight, so any later call on the same instance uses the fitted target.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Resolution;

public class ResolutionSelector2 {

    private AspectRatio aspectRatio;

    private int targetWidth;
    private int targetHeight;
    /**
     * A value of zero or less turns off the longest-side cap. minDimension is checked only against
     * findBestMatch's final candidate.
     */
    private int maxDimension = 0;
    private int minDimension = 0;
    private boolean strictAspect;

    public ResolutionSelector2(int targetWidth, int targetHeight, int maxDimension, int minDimension, boolean strictAspect) {
        this(targetWidth, targetHeight, maxDimension, minDimension, strictAspect, AspectRatio.kAspectRatioNone);
    }

    public ResolutionSelector2(int targetWidth, int targetHeight, int maxDimension, int minDimension, boolean strictAspect, AspectRatio aspectRatio) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.maxDimension = maxDimension;
        this.minDimension = minDimension;
        this.strictAspect = strictAspect;
        this.aspectRatio = aspectRatio;
    }

    /**
     * With an empty array no step finds anything, and the result is null.
     */
    public Resolution select(Resolution[] sizes) {
        return selectFallback(sizes);
    }

    /**
     * Scales size with getScale, then cuts the larger dimension so the result has the target
     * aspect, rounded down to a multiple of 4. Example: size 1000x1000 against target 1280x720
     * keeps scale 1. Height becomes 1000*720/1280 = 562, minus 562%4, which gives 1000x560.
     */
    public Resolution fitSize(Resolution size) {
        float scale = getScale(size);
        float retWidth = size.getWidth() * scale;
        float retHeight = size.getHeight() * scale;
        // An exact aspect match returns the scaled size unchanged.
        if (targetWidth * retHeight == targetHeight * retWidth) {
            return new Resolution((int)retWidth, (int)retHeight);
        }
        if (1.0 * retWidth / retHeight > 1.0 * targetWidth / targetHeight) {
            // Integer arithmetic truncates here. Example: 300-high against 1280x720 gives
            // 300*1280/720 = 533, which aligns to 532, so the result is 532x300.
            targetWidth = (int)retHeight * targetWidth / targetHeight;
            targetWidth -= targetWidth % 4; // align with 4
            targetHeight = (int)retHeight;
        } else {
            targetHeight = (int)retWidth * targetHeight / targetWidth;
            targetHeight -= targetHeight % 4; // align with 4
            targetWidth = (int)retWidth;
        }
        return new Resolution(targetWidth, targetHeight);
    }

    private Resolution selectFallback(Resolution[] sizes) {
        Resolution bestMatch = findBestMatch(sizes, aspectRatio);
        // In strict mode, a match that is missing or smaller than the target on either side is
        // replaced by the smallest larger size. If that search also fails, the earlier match is
        // kept.
        if (strictAspect) {
            if ((bestMatch == null)
                    || (bestMatch.getWidth() < targetWidth)
                    || (bestMatch.getHeight() < targetHeight)) {
                Resolution smallestLarger = findSmallestLarger(targetWidth, targetHeight, sizes, aspectRatio);
                if (smallestLarger != null) {
                    bestMatch = smallestLarger;
                }
            }
        }
        // For 16:9 targets, fall back to the smallest size above 640x360.
        if ((strictAspect) && (bestMatch == null)) {
            // The 16:9 check is exact double equality: 1280x720 and 1920x1080 pass, but 1920x1088
            // does not. The fallback search drops the aspect filter.
            if ((1.0 * targetWidth / targetHeight == 16.0 / 9.0) && (targetWidth != 640)) {
                bestMatch = findSmallestLarger(640, 360, sizes, AspectRatio.kAspectRatioNone);
            }
        }
        // This last step is the only one that ignores the aspect filter except as a tie-breaker.
        if (bestMatch == null) {
            bestMatch = findClosestByHeight(sizes, aspectRatio);
        }
        return bestMatch;
    }

    private Resolution findBestMatch(Resolution[] sizes, AspectRatio aspectRatio1) {
        double targetAspect = 1.0 * targetWidth / targetHeight;
        Resolution closestResolution = null;
        for (Resolution resolution : sizes) {
            // An exact size match returns at once, skipping the aspect, maxDimension and
            // minDimension checks.
            if (resolution.getHeight() == targetHeight && resolution.getWidth() == targetWidth) {
                return resolution;
            }
            // The tolerance is 0.1 on width/height. For a 1280x720 target (1.778), 1920x1088
            // (1.765) stays and 1440x1080 (1.333) is skipped.
            if (Math.abs(1.0 * resolution.getWidth() / resolution.getHeight() - targetAspect) > 0.1d) {
                // Ignore resolutions that have different aspect ratio
                continue;
            }
            if (!ResolutionSelector.matchesAspectRatio(resolution, aspectRatio1)) {
                continue;
            }
            if (maxDimension > 0) {
                if (Math.max(resolution.getWidth(), resolution.getHeight()) > maxDimension) {
                    continue;
                }
            }
            if (closestResolution == null) {
                closestResolution = resolution;
            }
            // Prefer the taller resolution
            if (resolution.getHeight() > closestResolution.getHeight()) {
                closestResolution = resolution;
            }
        }
        // Reject the candidate if either side is below the minimum dimension.
        if (closestResolution != null) {
            if ((closestResolution.getWidth() < minDimension) || (closestResolution.getHeight() < minDimension)) {
                return null;
            }
        }
        return closestResolution;
    }

    /**
     * Runs up to three passes and stops at the first one that finds something. The first keeps the
     * target width and takes the lowest taller height. The second keeps the target height and
     * takes the narrowest wider width. The third takes the smallest area larger on both sides.
     * Every pass uses strict comparisons, so a size equal to the target is never returned.
     */
    private Resolution findSmallestLarger(int targetWidth, int targetHeight, Resolution[] sizes, AspectRatio aspectRatio1) {
        Resolution closestResolution = null;
        for (Resolution resolution : sizes) {
            if (!ResolutionSelector.matchesAspectRatio(resolution, aspectRatio1)) {
                continue;
            }
            if ((resolution.getWidth() == targetWidth) && resolution.getHeight() > targetHeight) {
                if ((closestResolution == null) || (closestResolution.getHeight() > resolution.getHeight())) {
                    closestResolution = resolution;
                }
            }
        }
        if (closestResolution == null) {
            for (Resolution resolution : sizes) {
                if (!ResolutionSelector.matchesAspectRatio(resolution, aspectRatio1)) {
                    continue;
                }
                if ((resolution.getHeight() == targetHeight) && resolution.getWidth() > targetWidth) {
                    if ((closestResolution == null) || (closestResolution.getWidth() > resolution.getWidth())) {
                        closestResolution = resolution;
                    }
                }
            }
        }
        if (closestResolution == null) {
            for (Resolution resolution : sizes) {
                if (!ResolutionSelector.matchesAspectRatio(resolution, aspectRatio1)) {
                    continue;
                }
                if ((resolution.getHeight() > targetHeight)
                        && (resolution.getWidth() > targetWidth)) {
                    if ((closestResolution == null)
                            || (closestResolution.getWidth() * closestResolution.getHeight() > resolution.getWidth() * resolution.getHeight())) {
                        closestResolution = resolution;
                    }
                }
            }
        }
        return closestResolution;
    }

    /**
     * Minimises the absolute height difference over all sizes, whatever their aspect.
     */
    private Resolution findClosestByHeight(Resolution[] sizes, AspectRatio aspectRatio1) {
        int minDiffHeight = Integer.MAX_VALUE;
        Resolution closestResolution = null;
        for (Resolution resolution : sizes) {
            int diff = Math.abs(resolution.getHeight() - targetHeight);
            if (diff > minDiffHeight) {
                continue;
            } else if (diff == minDiffHeight) {
                if (AspectRatio.kAspectRatioNone == aspectRatio1) {
                    continue;
                }
                if (closestResolution != null) {
                    if (resolution.getHeight() < closestResolution.getHeight()) {
                        continue;
                    }
                    double targetAspect = ResolutionSelector.aspectRatioValue(aspectRatio1);
                    double currentAspect = 1.0 * resolution.getWidth() / resolution.getHeight();
                    double closestAspect = 1.0 * closestResolution.getWidth() / closestResolution.getHeight();
                    if (Math.abs(closestAspect - targetAspect) < Math.abs(currentAspect - targetAspect)) {
                        continue;
                    }
                }
            }
            minDiffHeight = Math.abs(resolution.getHeight() - targetHeight);
            closestResolution = resolution;
        }
        return closestResolution;
    }

    public float getScale(Resolution supported) {
        // Uses the current target fields, which fitSize may already have changed.
        return computeScale(supported, new Resolution(targetWidth, targetHeight));
    }

    public static float computeScale(Resolution supported, Resolution target) {
        // Only downscales, and only when supported is strictly larger on both sides; otherwise the
        // result is 1. The factor makes one side equal the target while the other still covers it.
        // Example: 1920x1440 against 1280x720 has the taller ratio (0.75 > 0.5625), so it scales
        // by width, 1280/1920, which gives 1280x960.
        if ((supported.getHeight() > target.getHeight()) && (supported.getWidth() > target.getWidth())) {
            float scale = 1.0F * supported.getHeight() / supported.getWidth() > 1.0F * target.getHeight() / target.getWidth() ? 1.0F * target.getWidth() / supported.getWidth() : 1.0F * target.getHeight() / supported.getHeight();
            return scale;
        } else {
            return 1.0F;
        }
    }

}
