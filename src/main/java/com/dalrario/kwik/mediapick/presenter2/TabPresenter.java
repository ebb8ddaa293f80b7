/*
 * Connects the tab container to the shared PickState. Selecting the video or photo tab switches
 * PickState to the matching all-media album, and the gallery tab releases the picker; each switch
 * is logged. Expanding a tab hides the other presenters through notifyHidden, and collapsing shows
 * them again through notifyShown. onViewBound must find the container before onModelBound adds the
 * listener and sets the tabs.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.text.TextUtils;

import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.stat.PickerStatLogger;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.mediapick.widget.MediaPickTabContainer;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.AlbumUtils;

/**
 * Tab导航Presenter
 */
public class TabPresenter extends Presenter<TabModel, PickState> implements AlbumListener {
  private MediaPickTabContainer tabContainer;

  @Override
  public void onViewBound() {
    super.onViewBound();
    tabContainer = (MediaPickTabContainer) findView(R.id.tabs);
  }

  @Override
  public void onModelBound(TabModel model, PickState pickState) {
    super.onModelBound(model, pickState);
    pickState.addAlbumListener(this);
    tabContainer.addTabListener(new MediaPickTabContainer.TabListener() {
      @Override
      public void onTabSelected(String tabName) {
        // Names other than the three known labels fall through and change nothing.
        if (TextUtils.equals(TabModel.labelVideo, tabName)){
          pickState.onAlbumChanged(AlbumUtils.allVideosAlbum());
          PickerStatLogger.logSwitchTab("video");
        } else if (TextUtils.equals(TabModel.labelPhotograph, tabName)){
          pickState.onAlbumChanged(AlbumUtils.allPhotosAlbum());
          PickerStatLogger.logSwitchTab("photo");
        } else if (TextUtils.equals(TabModel.labelGallery, tabName)){
          pickState.release();
          PickerStatLogger.logSwitchTab("gallery");
        }
      }

      @Override
      public void onTabExpanded(String tabName) {
        pickState.notifyHidden();
        PickerStatLogger.logSelectedTab(tabName);
      }

      @Override
      public void onTabCollapsed(String tabName) {
        pickState.notifyShown();
      }
    });
    tabContainer.setTabs(model.tabs);
  }

  /**
   * Re-syncs the highlighted tab whenever the picker is shown again after a collapse.
   */
  @Override
  public void onShown() {
    tabContainer.updateSelectedTab();
  }
}
