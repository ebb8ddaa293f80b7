/*
 * Event with no fields; TextStickerPresenter handles it by clamping sticker time ranges to the
 * project duration.
 */
package com.dalrario.kwik.edit.video.event;

public class EditEvent {
}
