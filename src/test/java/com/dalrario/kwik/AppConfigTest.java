package com.dalrario.kwik;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// AppConfig reads the device id once, when the class loads: a sandbox of its own keeps other tests
// from loading it first.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalrario.kwik.AppConfig")
public class AppConfigTest {

  @Test
  public void takesTheStoredDeviceIdWhenTheSystemHasNone() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
    app.getSharedPreferences("kwik", Context.MODE_PRIVATE).edit()
        .putString("android_id", "0123456789abcdef").commit();

    assertEquals("ANDROID_0123456789abcdef", AppConfig.getDid());
  }
}
