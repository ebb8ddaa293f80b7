package com.dalrario.kwik.draft.event;

/**
 * Posted once a draft has been created, with that draft's id.
 */
public final class DraftCreatedEvent {
  public final String draftId;

  public DraftCreatedEvent(String draftId) {
    this.draftId = draftId;
  }
}
