/*
 * Groups the trim screen's five child presenters, each tied to a view id: close, play, confirm,
 * the duration label and the trimmer. The dialog calls bind and setModel only on this parent.
 */
package com.dalrario.kwik.edit.video.trim.presenter;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.ClipBasePresenter;
import com.dalrario.kwik.edit.clip.trim.TrimPresenter;
import com.dalrario.kwik.edit.video.trim.ClipTrimDialog;

public final class TrimControlsPresenter extends ClipBasePresenter {
    /**
     * Only the confirm child receives the result callback.
     */
    public TrimControlsPresenter(ClipTrimDialog.ResultCallback callback) {
        addChild(R.id.left_btn, new CloseButtonPresenter());
        addChild(R.id.play_btn, new PlayButtonPresenter());
        addChild(R.id.right_btn, new ConfirmButtonPresenter(callback));
        addChild(R.id.video_choose_duration, new DurationPresenter());
        addChild(R.id.video_trimmer, new TrimPresenter());
    }
}
