package com.dalrario.kwik.draft.value;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the removed draft id as a list with exactly one element.
 */
public final class DraftRemovedEvent {
  public final List<String> draftIds;
  public DraftRemovedEvent(String text) {
    List<String> textList = new ArrayList<>();
    // A null text is stored as a single null element.
    textList.add(text);
    this.draftIds = textList;
  }
}
