/*
 * Base for the trim-screen presenters. When the model is bound it copies the session's media
 * editor and pausable timer into fields, so subclasses must call super.onModelBound before using
 * playerController or logger. addFragmentCallback registers fragment lifecycle callbacks through
 * the bound session's fragment.
 */
package com.dalrario.kwik.edit.clip.trim;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.log.PausableTimer;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.Presenter;

public abstract class ClipBasePresenter extends Presenter<ClipExportState, EditSession> {
  protected MediaEditor playerController;
  protected PausableTimer logger;

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);

    playerController = session.mediaEdit;
    logger = session.logger;
  }

  protected final void addFragmentCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
    getContext2().fragment.addHelperCallback(callback);
  }
}
