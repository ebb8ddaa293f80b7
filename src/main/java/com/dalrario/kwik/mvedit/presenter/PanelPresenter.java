/*
 * Assembles the edit panel by attaching each child presenter in its constructor, either with the
 * id 0 or bound to a specific view id. On unbind it clears the shared event bus after the base
 * unbind runs. That drops the handlers children registered while binding, such as the
 * ProjectReadyEvent handlers in AnimatedSubAssetPresenter and SwitchMusicPresenter.
 */
package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.R;

public class PanelPresenter extends MVEditBasePresenter {

  public PanelPresenter() {
    addChild(R.id.recycler_view, new AnimatedSubAssetPresenter());
    addChild(0, new MVEditDownloadPresenter());
    addChild(0, new MVEditActivityResultPresenter());
    addChild(0, new ExportPresenter());
    addChild(0, new EssayPreviewPresenter());
    addChild(0, new LyricsEditPresenter());
    addChild(0, new MVEditEntryFragment());
    addChild(0, new MVEditBackPresenter());

    addChild(R.id.switch_music_view, new SwitchMusicPresenter());
    addChild(R.id.essay_edit_view, new MVEditEssayPresenter());
    addChild(R.id.essay_switch_view, new EssaySwitchPresenter());
    addChild(R.id.preview_view, new MVPreviewFragment());
    addChild(R.id.preview_layout, new PreviewLayoutPresenter());
    addChild(R.id.element_count_view, new MVEditElementCountPresenter());
    addChild(R.id.play_pause_view, new PlayPausePresenter());
    addChild(R.id.music_effect_view, new MusicEffectPresenter());
    addChild(R.id.bottom_operate_layout, new MVEditOperateLayoutPresenter());
    addChild(R.id.bottom_layout, new MVEditBottomPresenter());
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // Handlers registered by children are never removed individually, so clearing here stops them
    // from firing for a panel that is no longer bound.
    getContext2().eventBus.clear();
  }
}
