/*
 * Builds the preview screen's presenter tree, adding each of the four preview presenters as a
 * child, every one at index 0.
 */
package com.dalrario.kwik.mediapick.presenter.preview;

import com.dalrario.kwik.mvps.Presenter;

public class PreviewPresenterGroup extends Presenter {

    public PreviewPresenterGroup() {
        super();
        /** 注意序列 */
        addChild(0, new CoverPresenter());
        addChild(0, new CloseButtonPresenter());
        addChild(0, new BufferPresenter());
        addChild(0, new TexturePresenter());
    }
}
