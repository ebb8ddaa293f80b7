/*
 * Holds one immutable string field, assigned in the constructor.
 */
package com.dalrario.kwik.draft.value;

public final class TextValue {
  public final String text;
  public TextValue(String text) {
    this.text = text;
  }
}
