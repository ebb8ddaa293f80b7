package com.dalrario.kwik.settings.test;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the debug settings of TestConfigFragment, a framework preference fragment.
 */
public class TestConfigActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .replace(android.R.id.content, new TestConfigFragment())
          .commit();
    }
  }
}
