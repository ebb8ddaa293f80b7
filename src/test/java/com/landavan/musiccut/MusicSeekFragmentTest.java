package com.landavan.musiccut;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.musiccut.R;
import com.dalrario.util.AppContext;
import com.dalrario.util.TimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MusicSeekFragmentTest {

  @Test
  public void showsTheSelectedStartAndEnd() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    MusicSeekFragment fragment = MusicSeekFragment.newInstance(30000, 120000, 15000);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    ShadowLooper.idleMainLooper();

    assertEquals(TimeUtils.formatElapsedTime(30000),
        ((TextView) fragment.getView().findViewById(R.id.start_time_tv)).getText().toString());
    assertEquals(TimeUtils.formatElapsedTime(45000),
        ((TextView) fragment.getView().findViewById(R.id.end_time_tv)).getText().toString());
  }
}
