package com.dalrario.kwik.sticker.text.edit.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.animation.AnimationPresenter;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.edit.presenter.label.LabelListPresenter;

/**
 * Root presenter; id 0 entries bind to the root view rather than a specific child.
 */
public class TextEditPresenters extends Presenter<StickerEditState, TextEditModel> {
  public TextEditPresenters() {
    // Added first so defaults are reset before later presenters, such as TextStylePresenter, read
    // them during bind.
    addPresenter(0, new StickerChangePresenter());
    addPresenter(R.id.text_edit, new TextEditorPresenter());
    addPresenter(R.id.close_view, new CloseViewPresenter());
    addPresenter(0, new KeyboardViewPresenter());
    addPresenter(0, new TextStylePresenter2());
    addPresenter(0, new EffectViewPresenter());
    addPresenter(0, new ConfirmPresenter());
    addPresenter(0, new PanelHeightPresenter());
    addPresenter(0, new AnimationPresenter());
    addPresenter(0, new LabelListPresenter());
    addPresenter(R.id.apply_all_panel, new ApplyAllPresenter());
    addPresenter(R.id.text_style_switch, new TextStylePresenter());
    // Two presenters share this view id: one sets up the sticker, the other listens for presses.
    addPresenter(R.id.dummy_sticker_layout, new DummyStickerPresenter());
    addPresenter(R.id.dummy_sticker_layout, new DummyStickerClickPresenter());
    addPresenter(0, new KeyboardPanelPresenter());
    addPresenter(0, new TextInputPresenter());
  }
}
