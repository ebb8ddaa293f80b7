/*
 * Assembles the trim screen from five child presenters, two registered with id 0 and three tied to
 * view ids. Its own model binding adds nothing beyond the base class.
 */
package com.dalrario.kwik.edit.clip.trim;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;

public final class ClipRootPresenter extends ClipBasePresenter {

  public ClipRootPresenter() {
    addChild(0, new ElapsedTimePresenter());
    addChild(0, new ActionBarPresenter());
    addChild(R.id.video_choose_duration, new DurationPresenter());
    addChild(R.id.player_view, new PlayerPresenter());
    addChild(R.id.video_trimmer, new TrimPresenter());
  }

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);
  }
}
