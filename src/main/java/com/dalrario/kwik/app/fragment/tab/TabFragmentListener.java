/*
 * Callback a tab's fragment implements to learn that its tab in TabFragment was selected.
 */
package com.dalrario.kwik.app.fragment.tab;

public interface TabFragmentListener {
  void onTabSelected();
}
