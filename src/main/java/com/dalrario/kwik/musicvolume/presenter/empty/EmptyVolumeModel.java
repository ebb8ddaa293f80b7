/*
 * An empty final class with no fields or methods.
 */
package com.dalrario.kwik.musicvolume.presenter.empty;

public final class EmptyVolumeModel {
}
