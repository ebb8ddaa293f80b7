package com.dalrario.kwik.events;

/**
 * Posted when the tab already shown is tapped again; the active feed scrolls to the top and loads.
 */
public class TabReselectEvent {
}
