/*
 * Immutable wrapper that holds a single string set at construction.
 */
package com.dalrario.kwik.draft.value;

public final class TextHolder {
  public final String text;
  public TextHolder(String text) {
    this.text = text;
  }
}
