/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.dalrario.kwik.edit.video.background.panel.event;

public class Marker {
}
