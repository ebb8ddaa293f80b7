/*
 * Groups every presenter of the text sticker editor under one parent, so they are all bound
 * together to the same StickerEditState and TextEditModel. Each child handles one control or
 * concern. The first addChild argument is either a view id or 0.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.animation.AnimationPresenter;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.edit.presenter.label.LabelListPresenter;

public class TextEditPresenters extends Presenter<StickerEditState, TextEditModel> {
  public TextEditPresenters() {
    addChild(0, new StickerChangePresenter());
    addChild(R.id.text_edit, new TextEditorPresenter());
    addChild(R.id.close_view, new CloseViewPresenter());
    addChild(0, new KeyboardViewPresenter());
    addChild(0, new TextStylePresenter2());
    addChild(0, new EffectViewPresenter());
    addChild(0, new ConfirmPresenter());
    addChild(0, new PanelHeightPresenter());
    addChild(0, new AnimationPresenter());
    addChild(0, new LabelListPresenter());
    addChild(R.id.apply_all_panel, new ApplyAllPresenter());
    // TextStylePresenter sets the switch from TextStyleDefaults, which ConfirmPresenter updates
    // when a sticker is saved.
    addChild(R.id.text_style_switch, new TextStylePresenter());
    // Two children share the dummy sticker layout: one sets up the preview and the effect
    // controller, and the other handles presses on the sticker.
    addChild(R.id.dummy_sticker_layout, new DummyStickerPresenter());
    addChild(R.id.dummy_sticker_layout, new DummyStickerClickPresenter());
    addChild(0, new KeyboardPanelPresenter());
    addChild(0, new TextInputPresenter());
  }
}
