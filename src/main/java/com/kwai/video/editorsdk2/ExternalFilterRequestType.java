package com.kwai.video.editorsdk2;

/**
 * Which renderer asks an external filter for work; native numbers them from 1 in this order.
 */
public enum ExternalFilterRequestType {
    EXTERNAL_REQUEST_TYPE_PREVIEW_PLAYER,
    EXTERNAL_REQUEST_TYPE_THUMBNAIL_GENERATOR,
    EXTERNAL_REQUEST_TYPE_EXPORT_TASK
}
