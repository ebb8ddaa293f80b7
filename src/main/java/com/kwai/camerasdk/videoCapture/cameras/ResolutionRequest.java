/*
 * A mutable bundle of size constraints for ResolutionSelector, which copies it and may transpose
 * every size before choosing capture, preview, fit and output sizes. maxWidth, maxHeight and
 * keepAspect pass straight through to the ratio filter.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.utils.Resolution;

/*
* 关于分辨率的参数信息汇总
* */
public class ResolutionRequest {
    public Resolution preferredSize; // 首选的采集分辨率
    public Resolution alternativeSize; // 用于按宽高比筛选采集分辨率的备选分辨率
    public Resolution targetSize; // 目标分辨率，是硬性约束
    public Resolution limitSize; // 效果处理分辨率，不是硬性约束
    public int maxWidth;
    public int maxHeight;
    public boolean keepAspect;
    public AspectRatio aspectRatio = AspectRatio.kAspectRatioNone;

    /**
     * Returns copy() instead of calling Object.clone, so the result holds new Resolution objects.
     * Null sizes stay null and the enum is shared.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /* 交换各分辨率的宽、高 */
    public void swapSizeDimensions() {
        if (preferredSize != null) {
            preferredSize = new Resolution(preferredSize.height(), preferredSize.width());
        }
        if (alternativeSize != null) {
            alternativeSize = new Resolution(alternativeSize.height(), alternativeSize.width());
        }
        if (targetSize != null) {
            targetSize = new Resolution(targetSize.height(), targetSize.width());
        }
        if (limitSize != null) {
            limitSize = new Resolution(limitSize.height(), limitSize.width());
        }
    }


    public ResolutionRequest copy() {
        ResolutionRequest ret = new ResolutionRequest();
        if (preferredSize != null) {
            ret.preferredSize = new Resolution(preferredSize.width(), preferredSize.height());
        }
        if (alternativeSize != null) {
            ret.alternativeSize = new Resolution(alternativeSize.width(), alternativeSize.height());
        }
        if (targetSize != null) {
            ret.targetSize = new Resolution(targetSize.width(), targetSize.height());
        }
        if (limitSize != null) {
            ret.limitSize = new Resolution(limitSize.width(), limitSize.height());
        }
        ret.maxWidth = maxWidth;
        ret.maxHeight = maxHeight;
        ret.keepAspect = keepAspect;
        ret.aspectRatio = aspectRatio;
        return ret;
    }
}
