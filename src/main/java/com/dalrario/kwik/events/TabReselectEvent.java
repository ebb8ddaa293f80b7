package com.dalrario.kwik.events;

/**
 * Posted when the home tab is tapped while it is already showing.
 */
public class TabReselectEvent {
}
