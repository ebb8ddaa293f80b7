package com.dalrario.kwik.sticker.text.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.lang.reflect.Type;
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
import org.robolectric.shadows.ShadowEnvironment;

// With the editor engine's packages instrumented (robolectric.properties), its native calls do nothing.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class StickerTextEditorTest {

  public static class Host extends HostActivity {
  }

  /**
   * Text typed into the editor goes onto the sticker, and saving hands that sticker to the
   * listener and closes the editor.
   */
  @Test
  public void typedTextIsSavedOnTheSticker() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    AppDirectories.initialize();
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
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
    // The editor asks the server for its fonts and effects; nothing answers here.
    System.setProperty("kwik.api.host", "127.0.0.1:9");
    try {
      ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
      controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
      Host host = controller.setup().get();
      FrameLayout container = new FrameLayout(host);
      container.setId(R.id.text_sticker_edit_container);
      host.setContentView(container);

      PassThroughParams passThrough = new PassThroughParams();
      passThrough.mPublishSource = "camera";
      List<String> saved = new ArrayList<>();
      StickerTextEditor editor = new StickerTextEditor.Builder()
          .setProject(new EditorSdk2.VideoEditorProject())
          .setMediaEdit(new MediaEditor(host, passThrough))
          .setListener(new StickerTextEditor.StyleChangeListener() {
            @Override
            public void onStickerEdited(BaseFragment2 fragment, TextStickerDrawable sticker, boolean shouldSaveData) {
              saved.add(sticker.getText());
            }
          })
          .build();
      editor.showDialog(host.getWindow(), host.getSupportFragmentManager(), R.id.text_sticker_edit_container);
      shadowOf(Looper.getMainLooper()).idle();

      EditText textEdit = editor.getView().findViewById(R.id.text_edit);
      textEdit.setText("Hello");
      editor.getView().findViewById(R.id.save_view).performClick();
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals(1, saved.size());
      assertEquals("Hello", saved.get(0));
      assertFalse(host.getSupportFragmentManager().getFragments().contains(editor));
    } finally {
      System.clearProperty("kwik.api.host");
    }
  }
}
