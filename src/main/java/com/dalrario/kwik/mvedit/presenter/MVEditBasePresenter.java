/*
 * Base class for the MV edit presenters, bound to an MVDraft model and an MVEditContext. It
 * provides checks for the template's files and the exit state, and applies the draft's editor
 * project to the shared media editor.
 */
package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mvedit.MVEditActivity;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.CollectionUtils;

import java.io.File;

public abstract class MVEditBasePresenter extends Presenter<MVDraft, MVEditContext> {
  protected boolean hasEssayFiles() {
    if (isDestroyed()) {
      return false;
    }

    File file = MvTemplateFiles.getTemplateDir(getModel().mTemplate);
    // True only when the template directory exists and lists at least one entry.
    return file.exists() && !CollectionUtils.isEmpty(file.list());
  }

  protected boolean hasEssayTextFile() {
    // Does not check isDestroyed, so it needs a bound model.
    return MvTemplateFiles.getEssayConfigFile(getModel().mTemplate).exists();
  }

  protected void applyEditorProject() {
    if (isDestroyed()) {
      return;
    }

    // Any exception from setProject is reported and swallowed, leaving the editor in whatever
    // state it reached.
    try {
      getContext2().mediaEditor.setProject(getModel().mEditorProject);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * True once detached or while the activity is finishing; changes asked for then are dropped.
   */
  protected boolean isExiting() {
    return isDestroyed() || getContext2().activity.isFinishing();
  }

  /**
   * Assumes the host is an MVEditActivity. It registers the callback there, and any other host
   * throws ClassCastException.
   */
  public void showFragment(androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks fragmentCreator) {
    ((MVEditActivity) getContext2().activity).registerFragmentCallback(fragmentCreator);
  }
}
