/*
 * Event with no fields; TextStickerPresenter handles it by reapplying the clip result and
 * rebuilding the stickers.
 */
package com.dalrario.kwik.edit.video.event;

public class ClipClearedEvent {
}
