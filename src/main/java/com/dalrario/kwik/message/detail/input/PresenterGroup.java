package com.dalrario.kwik.message.detail.input;

import com.dalrario.kwik.mvps.Presenter;

public class PresenterGroup extends Presenter<DetailModel, DetailContext> {
  /**
   * Media pick, text input, keyboard, list and send presenters, created and bound together through
   * this group.
   */
  public PresenterGroup() {
    addChild(0, new MediaPickPresenter());
    addChild(0, new TextInputPresenter());
    addChild(0, new KeyboardPresenter());
    addChild(0, new MessageListPresenter());
    addChild(0, new SendPresenter());
  }
}
