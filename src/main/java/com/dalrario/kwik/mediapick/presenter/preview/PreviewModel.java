/*
 * Data bound to preview presenters; CoverPresenter plays videoUrl and uses it as cache key.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

public class PreviewModel {
    public String videoUrl;
}
