package com.dalrario.kwik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import java.lang.reflect.Type;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayPrefsTest {

  @Test
  public void storesTheFlagInThePreferencesTheLocatorHandsOut() {
    Context context = RuntimeEnvironment.getApplication();
    JsonUtils.init(new JsonUtilsCallback() {
      @Override
      public Object getPreferences(String preferenceName) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
      }

      @Override
      public String getScopeId(String key) {
        return "";
      }

      @Override
      public <D> D fromJson(String json, Type type) {
        return null;
      }

      @Override
      public String toJson(Object object) {
        return null;
      }
    });

    assertFalse(PlayPrefs.isAutoPlayDialogShown());
    PlayPrefs.setAutoPlayDialogShown(true);

    assertTrue(PlayPrefs.isAutoPlayDialogShown());
    assertTrue(context.getSharedPreferences("PlayPreferenceHelper", Context.MODE_PRIVATE)
        .getBoolean("has_show_auto_play_dialog", false));
  }
}
