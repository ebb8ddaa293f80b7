package com.dalrario.kwik.draft.event;

/**
 * Posted once a draft has been updated, with that draft's id.
 */
public final class DraftUpdatedEvent {
  public final String draftId;

  public DraftUpdatedEvent(String draftId) {
    this.draftId = draftId;
  }
}
