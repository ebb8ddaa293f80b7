/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalrario.kwik.edit.video.mosaic.model;

public final class MosaicStub {
}
