package com.dalrario.kwik.sticker;

import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image requests for the covers of text effects, looked up by effect name in the text effect
 * config.
 */
public final class StickerImageRequests {
  private static final StickerImageRequests INSTANCE = new StickerImageRequests();

  public static StickerImageRequests getInstance() {
    return INSTANCE;
  }

  /**
   * Null when the config has no cover for the effect.
   */
  public ImageRequest buildRequest(String effectName) {
    String cover = TextEffectConfigManager.getInstance().getEffectCover(effectName);
    return TextUtils.isEmpty(cover) ? null : ImageRequest.fromUri(cover);
  }
}
