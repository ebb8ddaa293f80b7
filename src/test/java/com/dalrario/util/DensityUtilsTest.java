package com.dalrario.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.dalrario.kwik.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

  @Test
  @Config(qualifiers = "xxhdpi")
  public void convertsThroughTheApplicationsDisplayMetrics() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    assertEquals("Kwik", app.getString(R.string.app_name));
    assertEquals(30, DensityUtils.dpToPx(10));
  }

  @Test(expected = IllegalStateException.class)
  public void failsFastBeforeTheApplicationIsSet() {
    AppContext.setApplication(null);
    DensityUtils.dpToPx(1);
  }
}
