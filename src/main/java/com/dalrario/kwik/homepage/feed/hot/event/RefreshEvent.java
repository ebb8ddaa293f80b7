/*
 * Empty marker event, which the feed fragments post on the default EventBus.
 */
package com.dalrario.kwik.homepage.feed.hot.event;

public class RefreshEvent {
}
