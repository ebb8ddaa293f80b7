/*
 * Empty final class: no fields, methods or behaviour.
 */
package com.dalrario.kwik.edit.clip.stub;

public final class ClipPlaceholder {
}
