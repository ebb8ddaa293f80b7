/*
 * Empty marker event; on receipt the lyrics presenter rebuilds lyric assets.
 */
package com.dalrario.kwik.mvedit.lyricsedit.event;

public final class MusicChangedEvent {
}
