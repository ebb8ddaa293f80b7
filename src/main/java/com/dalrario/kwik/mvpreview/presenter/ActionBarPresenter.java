/*
 * Drives the preview screen's action bar. Once the view is bound it looks up the bar, and once the
 * model is bound it sets the close and volume icons, wires a mute toggle to the shared player, and
 * subscribes to template events so the template's display name becomes the title. onModelBound
 * relies on onViewBound having run first, because it dereferences the bar found there.
 */
package com.dalrario.kwik.mvpreview.presenter;

import android.view.View;

import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.logger.PreviewLogger;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.event.TemplateEvent;
import com.dalrario.kwik.mvpreview.publish.PublishState;

public final class ActionBarPresenter extends PreviewPresenter {

  private boolean muted;

  private DesignActionBar actionBar;


  @Override
  protected void onViewBound() {
    super.onViewBound();

    actionBar = (DesignActionBar) findView(R.id.design_actionbar);
  }

  @Override
  protected void onModelBound(PublishState state, PreviewContext context) {
    super.onModelBound(state, context);

    actionBar.setDesignMode(2).setLeftIcon(R.drawable.ic_titlebar_close_shadow)
        .setRightIcon(R.drawable.ic_edit_volume_shadow).setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Because muted starts false, the first tap mutes: volume 0 on both channels, the mute
        // icon, and a log value of 1. The next tap restores volume 1, the normal icon and a log
        // value of 2.
        muted = !muted;

        float volume = muted ? 0.0f : 1.0f;

        actionBar.setRightIcon(muted ? R.drawable.ic_edit_volume_mute_shadow
            : R.drawable.ic_edit_volume_shadow);

        getContext2().player.setVolume(volume, volume);

        PreviewLogger.logMuteClick(muted ? 1 : 2);
      }
    });

    // Each TemplateEvent sent through the shared registry retitles the bar with that event's
    // template name.
    getContext2().listeners.register(new Presenter<TemplateEvent>() {
      @Override
      public void onEvent(TemplateEvent object) {
        actionBar.setTitle(object.template.mTemplateDisplayName);
      }
    });
  }

}
