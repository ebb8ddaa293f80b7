package com.dalrario.kwik.mvedit.presenter.event;

/**
 * Has no payload. Posted after the template's assets are built; the element list rebinds the
 * draft's elements when it arrives.
 */
public final class TemplateElementsChangedEvent {
}
