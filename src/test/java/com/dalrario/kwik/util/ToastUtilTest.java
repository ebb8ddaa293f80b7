package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

  @Test
  public void showsTheMessageInADesignToast() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());

    ToastUtil.normal("Saved to album");

    TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
    assertEquals("Saved to album", message.getText().toString());
  }
}
