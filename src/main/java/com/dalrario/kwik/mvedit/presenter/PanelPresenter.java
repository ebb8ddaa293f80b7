package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.R;

/**
 * This is the root presenter for the edit panel. Presenters added with 0 have no view of their
 * own.
 */
public class PanelPresenter extends MVEditBasePresenter {

  public PanelPresenter() {
    addPresenter(R.id.recycler_view, new AnimatedSubAssetPresenter());
    addPresenter(0, new MVEditDownloadPresenter());
    addPresenter(0, new MVEditActivityResultPresenter());
    addPresenter(0, new ExportPresenter());
    addPresenter(0, new EssayPreviewPresenter());
    addPresenter(0, new MVEditTitlePresenter());
    addPresenter(0, new MVEntryFragmentPresenter());
    addPresenter(0, new MVEditBackPresenter());

    addPresenter(R.id.switch_music_view, new SwitchMusicPresenter());
    addPresenter(R.id.essay_edit_view, new MVEditEssayPresenter());
    addPresenter(R.id.essay_switch_view, new EssaySwitchPresenter());
    addPresenter(R.id.preview_view, new MVPreviewFragment());
    addPresenter(R.id.preview_layout, new PreviewLayoutPresenter());
    addPresenter(R.id.element_count_view, new MVEditElementCountPresenter());
    addPresenter(R.id.play_pause_view, new PlayPausePresenter());
    addPresenter(R.id.music_effect_view, new MusicEffectPresenter());
    addPresenter(R.id.bottom_operate_layout, new MVEditOperateLayoutPresenter());
    addPresenter(R.id.bottom_layout, new MVEditBottomPresenter());
  }

  @Override
  protected void onUnbind() {
    // Subscribers stay registered on the shared event bus until this call clears them all when the
    // panel unbinds.
    super.onUnbind();
    getContext2().eventBus.clear();
  }
}
