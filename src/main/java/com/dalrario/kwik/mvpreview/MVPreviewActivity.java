/*
 * Hosts MVPreviewFragment as a single-fragment screen that keeps the display on and reports a
 * fixed page URL and page name.
 */
package com.dalrario.kwik.mvpreview;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public class MVPreviewActivity extends SingleFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The flag is set on this activity's window, so the screen stays on while it is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected Fragment createFragment() {
    return new MVPreviewFragment();
  }

  @Override
  public String getUrl() {
    // Matches the URL that MVPreviewFragment returns from getPageUrl.
    return "ks://mv/preview";
  }

  @Override
  public String getPageName() {
    return "MV_PREVIEW";
  }
}
