/*
 * Empty marker event; on receipt the lyrics presenter refreshes its button state.
 */
package com.dalrario.kwik.mvedit.lyricsedit.event;

public final class TemplateChangedEvent {
}
