package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.R;
import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

  @Test
  @Config(qualifiers = "xxhdpi")
  public void readsResourcesThroughTheApplication() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    assertEquals("Kwik", ResourceUtils.getString(R.string.app_name));
    assertEquals(0xFFE52556, ResourceUtils.getColor(R.color.color_e52556));
    assertEquals(12, ResourceUtils.getPixelSize(R.dimen.radius_4));
    assertEquals(12f, ResourceUtils.getDimension(R.dimen.radius_4), 0f);
  }
}
