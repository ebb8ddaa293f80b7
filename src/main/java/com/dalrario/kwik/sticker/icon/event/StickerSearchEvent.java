/*
 * Event carrying the search keyword that StickerEntranceHolder posts when tapped.
 */
package com.dalrario.kwik.sticker.icon.event;

public class StickerSearchEvent {
  public final String keyword;

  public StickerSearchEvent(String keyword) {
    this.keyword = keyword;
  }
}
