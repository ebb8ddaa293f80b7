/*
 * Declares an empty final class with no fields or methods, usable only as a type.
 */
package com.dalrario.kwik.publish.presenter.event;

public final class PublishEvent {
}
