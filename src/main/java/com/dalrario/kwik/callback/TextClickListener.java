/*
 * Callback with one method that receives a string tag for a click.
 */
package com.dalrario.kwik.callback;

public interface TextClickListener {
  void onClick(String tag);
}
