package com.kwai.video.editorsdk2;

/**
 * The point of the render pipeline a request comes from; native numbers them from 0 in this order.
 */
public enum ExternalRequestRenderStage {
    EXTERNAL_REQUEST_RENDER_STAGE_ORIGINAL_FRAME,
    EXTERNAL_REQUEST_RENDER_STAGE_PROCESSED_FRAME
}
