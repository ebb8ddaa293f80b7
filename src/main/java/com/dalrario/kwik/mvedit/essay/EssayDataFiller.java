package com.dalrario.kwik.mvedit.essay;

import com.dalrario.kwik.mvedit.data.MVEssayData;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;

import java.util.List;

/**
 * Puts the lines of an essay into the draft's essay items, one line per item in order.
 */
public final class EssayDataFiller {

  /**
   * Items without a line of their own are cleared. A line longer than its item's length is cut to
   * that length; a length of 0 or less means no limit.
   */
  public static void fill(MVEssayData data, List<MVEssayItem> items) {
    if (data == null || items == null) {
      return;
    }
    List<String> texts = data.mEssayTexts;
    for (int i = 0; i < items.size(); i++) {
      MVEssayItem item = items.get(i);
      String text = texts != null && i < texts.size() && texts.get(i) != null ? texts.get(i) : "";
      if (item.mLength > 0 && text.length() > item.mLength) {
        text = text.substring(0, item.mLength);
      }
      // A new item replaces the old one, so lists copied from the old items keep their text.
      items.set(i, new MVEssayItem(text, item.mLength));
    }
  }

  private EssayDataFiller() {
  }
}
