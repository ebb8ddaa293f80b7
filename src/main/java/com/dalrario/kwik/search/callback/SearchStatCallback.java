/*
 * Declares one callback taking action, secAction, dlgType and desc values.
 */
package com.dalrario.kwik.search.callback;

public interface SearchStatCallback {
  public void onSearchStat(String action, String secAction, int dlgType, String desc);
}
