package com.dalrario.kwik.config.flags;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import com.dalrario.util.AppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFlagsTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
  }

  @After
  public void tearDown() {
    System.clearProperty("kwik.api.host");
  }

  @Test
  public void apiHostComesFromTheRunsSettingUnlessTheAppStoredOne() {
    assertEquals("", ConfigFlags.getApiHost());

    System.setProperty("kwik.api.host", "localhost:8080");
    assertEquals("localhost:8080", ConfigFlags.getApiHost());

    app.getSharedPreferences("ConfigFlags", Context.MODE_PRIVATE).edit()
        .putString("api_host", "localhost:9000").commit();
    assertEquals("localhost:9000", ConfigFlags.getApiHost());
  }
}
