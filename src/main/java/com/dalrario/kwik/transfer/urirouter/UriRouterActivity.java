package com.dalrario.kwik.transfer.urirouter;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.ExemptActivity;
import com.dalrario.kwik.app.activity.HostActivity;

/** 接收 URI Scheme 场景。 */
public class UriRouterActivity extends HostActivity implements ExemptActivity {

  @Override
  public String getPageUri() {
    return "ks://uri_router";
  }

  /**
   * Left empty, like setupExitAnimation, so no custom enter or exit transition runs for this
   * pass-through screen.
   */
  protected void setupEnterAnimation() {}

  @Override
  public String getPageName() {
    return "URI_ROUTER";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    new UriRouterDispatcher(this).dispatch();
  }

  protected void setupExitAnimation() {}
}
