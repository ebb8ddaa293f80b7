/*
 * Builds the media pick page from child presenters, each registered with addChild against a view
 * id from the page layout. MediaPickerPresenter and MoveGuidePresenter are added with 0 in place
 * of a view id.
 */
package com.dalrario.kwik.mediapick.presenter2;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.mvps.Presenter;

public class MediaPickPagePresenter extends Presenter<TabModel, PickState> {
  public MediaPickPagePresenter() {
    addChild(R.id.selected_panel, new SelectedPanelPresenter());
    addChild(R.id.left_btn, new CloseButtonPresenter());
    addChild(R.id.right_btn, new FinishButtonPresenter());
    addChild(R.id.tabs, new TabPresenter());
    addChild(R.id.album_container, new AlbumPanelPresenter());
    addChild(0, new MediaPickerPresenter());
    addChild(0, new MoveGuidePresenter());
    addChild(R.id.grant_permission_hint_view, new PermissionHintPresenter());
  }
}
