package com.kwai.video.editorsdk2;

/**
 * The texture of an animated sub asset handed to an external filter.
 */
public interface ExternalAnimatedSubAssetData {
    int getTexture();

    int getTextureWidth();

    int getTextureHeight();

    long getAssetId();

    String getExternalAssetId();
}
