package com.dalrario.kwik.mvedit.essay.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.util.AppContext;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.mvedit.essay.edit")
public class MVEssayEditActivityTest {

  /**
   * The MV text screen lists one row per text; a row typed over and confirmed comes back to the
   * caller, while a cleared row falls back to the template's default text.
   */
  @Test
  public void confirmReturnsTheEditedTexts() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    AppDirectories.initialize();
    new DesignInitModule().onAppCreate(app);
    new ImageManagerInitModule().onAppCreate(app);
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
    MVTemplate template = new Gson().fromJson(
        "{\"templateId\":\"t1\",\"width\":720,\"height\":1280}", MVTemplate.class);
    ArrayList<MVEssayItem> defaults = new ArrayList<>();
    defaults.add(new MVEssayItem("Hello", 10));
    defaults.add(new MVEssayItem("World", 10));
    ArrayList<MVEssayItem> items = new ArrayList<>();
    items.add(new MVEssayItem("Hello", 10));
    items.add(new MVEssayItem("Mine", 10));

    Intent intent = MVEssayEditActivity.createIntent(template, items, defaults);
    ActivityController<MVEssayEditActivity> controller =
        Robolectric.buildActivity(MVEssayEditActivity.class, intent);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    Activity activity = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    assertEquals(2, list.getAdapter().getItemCount());

    ((EditText) list.getChildAt(0).findViewById(R.id.edit_view)).setText("Changed");
    ((EditText) list.getChildAt(1).findViewById(R.id.edit_view)).setText("");
    activity.findViewById(R.id.right_btn).performClick();

    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    ArrayList<MVEssayItem> result =
        shadow.getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
    assertEquals("Changed", result.get(0).mText);
    assertEquals("World", result.get(1).mText);
  }
}
