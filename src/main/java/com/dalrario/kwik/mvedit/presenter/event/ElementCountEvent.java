package com.dalrario.kwik.mvedit.presenter.event;

/**
 * Has no payload. Posted when the picked media change, so the count of picked against needed
 * photos is shown again.
 */
public final class ElementCountEvent {
}
