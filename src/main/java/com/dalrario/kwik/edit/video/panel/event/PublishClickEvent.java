package com.dalrario.kwik.edit.video.panel.event;

/**
 * Posted when next is tapped on the edit screen, before the publish page is built.
 */
public final class PublishClickEvent {
}
