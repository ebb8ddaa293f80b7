package com.dalrario.kwik.musiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.musiceffect.item.MusicEffectItem;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class MusicEffectDialogTest {

  public static class Host extends HostActivity {
  }

  /**
   * The music effect panel lists the effects; tapping one marks it selected and reports it to the
   * listener, and tapping it again reports nothing more.
   */
  @Test
  public void thePanelListsTheEffectsAndReportsThePickedOne() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    new DesignInitModule().onAppCreate(app);
    Kanas.get().startWithConfig(app, KanasConfig.builder(app)
        .productName("KWIK")
        .channel("test")
        .agent(new KanasAgent() {
          @Override public String userId() { return "0"; }
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        })
        .hosts(Collections.singletonList("http://localhost:9"))
        .autoAppListStatEvent(false)
        .autoDeviceStatEvent(false)
        .build());
    ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Host host = controller.setup().get();

    List<MusicEffectItem> picked = new ArrayList<>();
    MusicEffectDialog dialog = new MusicEffectDialog.Builder(null)
        .setOnSelectListener(picked::add)
        .build();
    dialog.show(host);
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    shadowOf(Looper.getMainLooper()).idle();

    List<MusicEffectItem> effects = MusicEffectManager.getEffects();
    assertEquals(effects.size(), list.getAdapter().getItemCount());
    View row = list.getLayoutManager().findViewByPosition(2);
    assertFalse(row.isSelected());

    row.performClick();
    row.performClick();

    assertEquals(1, picked.size());
    assertEquals(effects.get(2), picked.get(0));
    assertTrue(row.isSelected());
    assertFalse(list.getLayoutManager().findViewByPosition(1).isSelected());
  }
}
