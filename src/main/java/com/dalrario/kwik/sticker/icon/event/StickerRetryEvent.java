/*
 * Event that carries no data; subscribers can match it only by its type.
 */
package com.dalrario.kwik.sticker.icon.event;

public class StickerRetryEvent {
}
