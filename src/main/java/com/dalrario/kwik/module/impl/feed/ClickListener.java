/*
 * Callback interface with one click method taking the isSingle and isLongClick flags.
 */
package com.dalrario.kwik.module.impl.feed;

public interface ClickListener {
  void onClick(boolean isSingle, boolean isLongClick);
}
