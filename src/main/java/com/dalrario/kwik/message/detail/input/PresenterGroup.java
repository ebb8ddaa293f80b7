package com.dalrario.kwik.message.detail.input;

import com.dalrario.kwik.mvps.Presenter;

public class PresenterGroup extends Presenter<DetailModel, DetailContext> {
  /**
   * Media pick, text input (with keyboard panel and send), list, title bar and voice presenters,
   * created and bound together through this group.
   */
  public PresenterGroup() {
    addChild(0, new MediaPickPresenter());
    addChild(0, new MessageInputPresenter());
    addChild(0, new MessageListPresenter());
    addChild(0, new TitleBarPresenter());
    addChild(0, new VoiceInputPresenter());
  }
}
