package com.dalrario.kwik.transfer.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.activity.ExemptActivity;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;

/** The root activity: the launcher opens it, and it hands on to the home page. */
public class SplashActivity extends HostActivity implements ExemptActivity {

  public static Intent createIntent(Context context) {
    return new Intent(context, SplashActivity.class);
  }

  @Override
  public String getPageUri() {
    return "ks://splash";
  }

  @Override
  public String getPageName() {
    return "SPLASH";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(ModuleLoader.getModule(HomePageModuleBridge.class)
        .buildHomeIntent(new HomeIntentParams()));
    finish();
  }
}
