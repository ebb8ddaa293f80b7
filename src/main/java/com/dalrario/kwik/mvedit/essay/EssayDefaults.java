package com.dalrario.kwik.mvedit.essay;

import java.util.ArrayList;
import java.util.List;

/**
 * Essay styles built into the app. When there are any they take the place of the ones in a
 * template's essay config file; this version ships none, so each template brings its own.
 */
public final class EssayDefaults {

  /**
   * A new list each call; empty when the app has no built-in styles.
   */
  public static List<EssayTemplateItem> getEssayTemplates() {
    return new ArrayList<>();
  }

  private EssayDefaults() {
  }
}
