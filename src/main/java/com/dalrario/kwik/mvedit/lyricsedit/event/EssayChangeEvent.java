/*
 * Empty marker event; on receipt the lyrics presenter switches essay display on.
 */
package com.dalrario.kwik.mvedit.lyricsedit.event;

public class EssayChangeEvent {

}
