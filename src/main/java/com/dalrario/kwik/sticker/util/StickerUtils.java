/*
 * Helpers that sort stickers by kind and copy them for editing. A sticker counts as animated only
 * when it is an IconSticker whose source is a StickerInfoDrawableSource. The animation helpers use
 * that same test before they cast its drawable to Animatable.
 */
package com.dalrario.kwik.sticker.util;

import android.graphics.drawable.Animatable;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.drawable.DrawableSource;
import com.dalrario.kwik.sticker.icon.drawable.StickerInfoDrawableSource;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;

import java.util.ArrayList;
import java.util.List;

public final class StickerUtils {

  /**
   * @return a copy of this sticker or null if failed
   * */
  public static Sticker wrapForEditing(Sticker sticker) {
    StickerAction action = sticker.getAction();
    if (action instanceof TextStickerAction) {
      // A new sticker is built from a copy of the action, so the original sticker object is not
      // reused; any other kind of action returns null.
      return new TextStickerDrawable((TextStickerAction) action.copy());
    } else if (action instanceof IconStickerAction) {
      return new IconSticker((IconStickerAction) action.copy());
    }
    return null;
  }

  public static List<Sticker> filterIconStickers(List<Sticker> allStickers) {
    // Each filter returns a new list in input order; a null input list throws
    // NullPointerException.
    List<Sticker> stickers = new ArrayList<>();
    for (Sticker sticker : allStickers) {
      if (sticker instanceof IconSticker) {
        stickers.add(sticker);
      }
    }
    return stickers;
  }

  public static List<Sticker> filterTextStickers(List<Sticker> allStickers) {
    List<Sticker> stickers = new ArrayList<>();
    for (Sticker sticker : allStickers) {
      if (sticker instanceof TextStickerDrawable) {
        stickers.add(sticker);
      }
    }
    return stickers;
  }

  public static List<Sticker> filterAnimatedStickers(List<Sticker> allStickers) {
    List<Sticker> stickers = new ArrayList<>();
    for (Sticker sticker : allStickers) {
      if (isAnimatedIcon(sticker)) {
        stickers.add(sticker);
      }
    }
    return stickers;
  }

  public static boolean isAnimatedIcon(Sticker sticker) {
    if (sticker instanceof IconSticker) {
      DrawableSource iconProvider = ((IconSticker) sticker).getProvider();
      // The test looks only at the source type, not at the drawable, so an icon from a file or a
      // resource is never treated as animated.
      return iconProvider instanceof StickerInfoDrawableSource;
    }

    return false;
  }

  /**
   * Make a animatable sticker animated
   */
  public static void startAnimation(Sticker sticker) {
    Animatable anim = getAnimatable(sticker);
    if (anim != null) {
      anim.start();
    }
  }

  public static void stopAnimation(Sticker sticker) {
    Animatable anim = getAnimatable(sticker);
    if (anim != null) {
      anim.stop();
    }
  }

  private static Animatable getAnimatable(Sticker sticker) {
    // The cast requires the drawable from a StickerInfoDrawableSource to be Animatable; for any
    // other sticker, startAnimation and stopAnimation do nothing.
    return isAnimatedIcon(sticker) ? (Animatable) ((IconSticker) sticker).getDrawable() : null;
  }
}
