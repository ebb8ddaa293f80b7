package com.dalrario.kwik.edit.video.trim.presenter;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.ClipBasePresenter;
import com.dalrario.kwik.edit.clip.trim.TrimPresenter;
import com.dalrario.kwik.edit.video.trim.ClipTrimDialog;

/**
 * Root presenter of the trim screen. Each child is bound to the view with the given id, and only
 * the confirm button receives the result callback.
 */
public final class TrimControlsPresenter extends ClipBasePresenter {
    public TrimControlsPresenter(ClipTrimDialog.ResultCallback callback) {
        addPresenter(R.id.left_btn, new CloseButtonPresenter());
        addPresenter(R.id.play_btn, new PlayButtonPresenter());
        addPresenter(R.id.right_btn, new ConfirmButtonPresenter(callback));
        addPresenter(R.id.video_choose_duration, new DurationPresenter());
        addPresenter(R.id.video_trimmer, new TrimPresenter());
    }
}
