/*
 * Event carrying the chosen sticker, which StickerClickHolder posts when a sticker is picked.
 */
package com.dalrario.kwik.sticker.icon.event;

import com.dalrario.kwik.sticker.icon.model.StickerInfo;

public class StickerSelectEvent {
  public final StickerInfo sticker;

  public StickerSelectEvent(StickerInfo sticker) {
    this.sticker = sticker;
  }
}
