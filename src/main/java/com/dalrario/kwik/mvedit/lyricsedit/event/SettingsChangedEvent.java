/*
 * Empty marker event; only its type carries meaning, no data.
 */
package com.dalrario.kwik.mvedit.lyricsedit.event;

public final class SettingsChangedEvent {
}
