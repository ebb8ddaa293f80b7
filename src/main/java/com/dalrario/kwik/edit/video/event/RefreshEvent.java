/*
 * Empty class, so only its type carries meaning as an event.
 */
package com.dalrario.kwik.edit.video.event;

public final class RefreshEvent {

}
