/*
 * Receives either a dismissal or a text result, through two separate methods.
 */
package com.dalrario.kwik.callback;

public interface ResultCallback {
  void onDismiss();

  void onResult(String text);
}
