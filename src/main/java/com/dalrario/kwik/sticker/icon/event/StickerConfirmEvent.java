package com.dalrario.kwik.sticker.icon.event;

/**
 * Posted when the picker's confirm button is tapped. Has no payload.
 */
public class StickerConfirmEvent {
}
