package com.dalrario.kwik.mediapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.core.CacheManager;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.util.reflect.ReflectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PickToEditTest {

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /** A photo on the device's storage shows in the image grid; picking it opens the edit screen. */
  @Test
  public void aPhotoOfTheDeviceIsListedAndPickingItOpensTheEditScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Storage is mounted, as on a device; the cache that the scan's results go to opens on a trim
    // (Robolectric starts the app before storage is mounted).
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    CacheManager.getInstance().trimCache(false);
    File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg");
    photo.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // What the app's file scan finds after its delay at start.
    MediaScanner.scan();

    MediaPickActivity activity = Robolectric.buildActivity(MediaPickActivity.class,
        ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(new MediaPickIntentParams()))
        .setup().get();
    // The photo tab, after the video tab that the picker opens on.
    ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
    Fragment picker = activity.getSupportFragmentManager().getFragments().get(0);
    RecyclerView grid = waitFor(() -> {
      Fragment images = picker.getChildFragmentManager().findFragmentByTag("image_pick");
      View view = images == null ? null : images.getView();
      RecyclerView list = view == null ? null : view.findViewById(R.id.recycler_view);
      return list != null && list.getChildCount() == 1 ? list : null;
    });
    grid.getChildAt(0).performClick();
    waitFor(() -> ((TextView) activity.findViewById(R.id.right_btn)).getCurrentTextColor()
        != activity.getResources().getColor(R.color.color_ffffff_alpha_38) ? grid : null);
    activity.findViewById(R.id.right_btn).performClick();

    Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
    assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
  }

  private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
    T result = null;
    for (int i = 0; i < 100 && result == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      result = found.get();
    }
    assertNotNull(result);
    return result;
  }
}
