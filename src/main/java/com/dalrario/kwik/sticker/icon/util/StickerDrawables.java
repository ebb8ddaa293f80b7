/*
 * Builds an IconSticker from a StickerInfo and scales it to fit a 160 dp square. Type 1 loads from
 * a file path resolved by StickerFileResolver, and type 2 is built from the StickerInfo itself.
 * Any other type, or a type 1 sticker whose resolved URI is a network URI, yields null.
 */
package com.dalrario.kwik.sticker.icon.util;

import android.net.Uri;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.util.DensityUtils;

public final class StickerDrawables {
  public static final int stickerSize = DensityUtils.dpToPx(160.0F);

  public StickerDrawables() {
  }

  public static IconSticker createDrawable(StickerInfo sticker) {
    IconSticker drawable;
    switch(sticker.mType) {
      case 1:
        drawable = createLocalDrawable(sticker);
        break;
      case 2:
        drawable = createRemoteDrawable(sticker);
        break;
      default:
        drawable = null;
    }

    if (drawable != null) {
      drawable.setId(sticker.mId);
      // Takes the smaller ratio so both sides fit: with stickerSize at 480 px and a 240×120
      // drawable, the scale is min(2, 4) = 2.
      float scale = Math.min((float)stickerSize / (float)drawable.getIntrinsicWidth(), (float)stickerSize / (float)drawable.getIntrinsicHeight());
      drawable.setScale(scale);
    }

    return drawable;
  }

  private static IconSticker createLocalDrawable(StickerInfo sticker) {
    Uri uri = StickerFileResolver.resolveUri(sticker);
    // When the resolver falls back to a network URI, there is no local path to load, so no sticker
    // is made.
    return com.facebook.common.util.UriUtil.isNetworkUri(uri) ? null : new IconSticker(uri.getPath(), Sticker.defaultSize, Sticker.defaultSize);
  }

  private static IconSticker createRemoteDrawable(StickerInfo sticker) {
    return new IconSticker(sticker, Sticker.defaultSize, Sticker.defaultSize);
  }
}
