package com.dalrario.kwik.webview.helper;

import com.dalrario.kwik.webview.R;

/**
 * The title-bar icons a page may name for its buttons.
 */
public final class IconResolver {
  private IconResolver() {
  }

  /**
   * 0 for a name the app has no icon for.
   */
  public static int resolveIcon(String name) {
    if ("back".equals(name)) {
      return R.drawable.ic_titlebar_back;
    } else if ("close".equals(name)) {
      return R.drawable.ic_titlebar_close;
    }
    return 0;
  }
}
