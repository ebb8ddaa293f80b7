package com.dalrario.kwik.sticker.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.event.StickerSelectEvent;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
// The editor and effect SDKs are instrumented (robolectric.properties), so their native calls return
// defaults instead of failing to link.
@Config(application = Activities.class)
public class IconStickerFragmentTest {

  public static class Host extends HostActivity {
  }

  private Host host;
  private final List<IconSticker> added = new ArrayList<>();
  private final List<Sticker> confirmed = new ArrayList<>();

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    AppDirectories.initialize();
    ModuleLoader.initialize(Collections.emptyMap());
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "US"; }
      @Override public void reportError(Throwable throwable) { }
    });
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
    ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    host = controller.setup().get();
    // The edit screens hold the panel in a container of this id.
    FrameLayout container = new FrameLayout(host);
    container.setId(R.id.icon_sticker_container);
    host.setContentView(container);
  }

  /**
   * A sticker picked in the icon panel is placed on its sticker view, selected, for the whole
   * video; the confirm button hands it back to the caller and closes the panel.
   */
  @Test
  public void aPickedStickerIsPlacedAndHandedBackOnConfirm() throws Exception {
    IconStickerFragment panel = openPanel(new IconStickerFragment.Builder());

    pick(panel, imageSticker(1));

    StickerView stickerView = panel.getView().findViewById(R.id.sticker_view);
    assertEquals(1, stickerView.getStickers().size());
    IconSticker sticker = (IconSticker) stickerView.getStickers().get(0);
    assertSame(sticker, added.get(0));
    assertTrue(sticker.isSelected());
    assertEquals(0, sticker.getStartTime(), 0);
    assertEquals(8, sticker.getEndTime(), 0);

    panel.getView().findViewById(R.id.confirm_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Collections.singletonList(sticker), confirmed);
    assertFalse(sticker.isSelected());
    assertTrue(panel.isDismissing());
  }

  /**
   * The caller's count of GIFs already placed (the poster's) caps them at ten: an eleventh GIF is
   * refused, while a still picture is still placed.
   */
  @Test
  public void theCallersGifCountStopsTheEleventhGif() throws Exception {
    IconStickerFragment panel = openPanel(new IconStickerFragment.Builder()
        .setCounter(new AtomicInteger(10)));

    pick(panel, imageSticker(2));
    assertTrue(added.isEmpty());

    pick(panel, imageSticker(1));
    StickerView stickerView = panel.getView().findViewById(R.id.sticker_view);
    assertEquals(added, stickerView.getStickers());
    assertEquals(1, added.size());
  }

  private IconStickerFragment openPanel(IconStickerFragment.Builder builder) {
    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.projectOutputWidth = 720;
    project.projectOutputHeight = 1280;
    EditorSdk2.TrackAsset track = new EditorSdk2.TrackAsset();
    track.clippedRange = new EditorSdk2.TimeRange();
    track.clippedRange.duration = 8;
    project.trackAssets = new EditorSdk2.TrackAsset[] {track};
    PassThroughParams params = new PassThroughParams();
    params.mPublishSource = "camera";
    IconStickerFragment panel = builder
        .setProject(project)
        .setEditor(new MediaEditor(host, params))
        .setStickers(new ArrayList<>())
        .setListener(new IconStickerFragment.IconStickerListener() {
          @Override public void onTabChanged(int height) { }
          @Override public void onStickerSelected(IconSticker sticker) { added.add(sticker); }
          @Override public void onStickersLoaded(BaseFragment2 fragment, List<Sticker> stickers) {
            confirmed.addAll(stickers);
          }
        })
        .build();
    panel.showInContainer(host.getSupportFragmentManager(), R.id.icon_sticker_container);
    shadowOf(Looper.getMainLooper()).idle();
    return panel;
  }

  /**
   * A picture on the device, as the gallery tab lists it; type 1 is a still, 2 a GIF.
   */
  private StickerInfo imageSticker(int type) throws Exception {
    File image = new File(host.getCacheDir(), "smile" + type + ".png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    StickerInfo info = new StickerInfo();
    info.mId = "smile" + type;
    info.mType = type;
    info.mCacheable = false;
    info.isNetworkSticker = false;
    info.mImageUri = Uri.fromFile(image).toString();
    return info;
  }

  /**
   * Posts what a tapped list item posts on the panel's bus.
   */
  private static void pick(IconStickerFragment panel, StickerInfo info) {
    panel.attachShowAnimation().post(new StickerSelectEvent(info));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
