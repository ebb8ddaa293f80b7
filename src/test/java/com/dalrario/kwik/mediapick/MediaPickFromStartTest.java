package com.dalrario.kwik.mediapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.Start;
import com.dalrario.kwik.login.helper.LoginCompletion;
import com.dalrario.kwik.login.phone.signin.PhoneLoginApi;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.profile.edit.UserInfoEditActivity;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.util.reflect.ReflectionUtil;
import com.kwai.chat.sdk.signal.KwaiSignalManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

// From the README's start (its servers, and storage mounted before App starts), with two pictures
// on the phone that the app's own media scan finds. The instrumented package gives this class a
// sandbox of its own: the app starts anew in it.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.mediapick.state")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickFromStartTest {

  @BeforeClass
  public static void startServers() throws Exception {
    Start.startServers();
  }

  @AfterClass
  public static void stopServers() {
    Start.stopServers();
    for (String host : new String[] {"kwik.api.host", "kwik.upload.host", KwaiSignalManager.LINK_SERVER_PROPERTY}) {
      System.clearProperty(host);
    }
  }

  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * A picture picked for the avatar is cropped square on the crop screen and uploaded as the new
   * avatar; a picture's preview in the record screen's album opens the crop screen, which hands it
   * back picked.
   */
  @Test
  public void thePickersCropAndPreviewOpenAndHandBack() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    camera.mkdirs();
    for (int color : new int[] {Color.RED, Color.BLUE}) {
      Bitmap picture = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
      picture.eraseColor(color);
      try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_" + color + ".jpg"))) {
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
    }
    Start.launch();
    PhoneLoginApi.requestLogin(false, "+1", "5550101", "ann12345").subscribe(response -> LoginCompletion.notifyLoggedIn());
    await(() -> MediaScanner.getScannedImages() != null && Me.get().isLoggedIn());
    String head = Me.get().getHeadUrl();

    Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class, UserInfoEditActivity.newIntent(false)).setup().get();
    edit.findViewById(com.dalrario.kwik.R.id.avatar).performClick();
    Start.idle(500);
    click(edit.getString(com.dalrario.kwik.R.string.photo_alubm));
    Activity picker = next(edit);
    await(() -> find(picker.getWindow().getDecorView(), R.id.cover) != null);
    ((View) find(picker.getWindow().getDecorView(), R.id.cover).getParent()).performClick();
    Activity crop = next(picker);
    crop.findViewById(R.id.right_btn).performClick();
    handBack(crop, picker);
    handBack(picker, edit);
    await(() -> !Me.get().getHeadUrl().equals(head));
    try (InputStream in = new URL(Me.get().getHeadUrl()).openStream()) {
      Bitmap avatar = BitmapFactory.decodeStream(in);
      assertEquals(600, avatar.getWidth());
      assertEquals(600, avatar.getHeight());
    }

    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    Activity record = Robolectric.buildActivity(RecordActivity.class, ModuleLoader.getModule(RecordModuleBridge.class)
        .buildRecordIntent(new RecordIntentParams("home"))).setup().get();
    record.findViewById(com.dalrario.kwik.record.R.id.import_photo_layout).performClick();
    Activity album = next(record);
    Start.idle(500);
    click(album.getString(R.string.photograph));
    await(() -> find(album.getWindow().getDecorView(), R.id.preview_icon) != null);
    find(album.getWindow().getDecorView(), R.id.preview_icon).performClick();
    Activity preview = next(album);
    assertTrue(preview instanceof ImageCropActivity);
    preview.findViewById(R.id.right_btn).performClick();
    handBack(preview, album);
    RecyclerView picked = album.findViewById(R.id.selected_view);
    await(() -> picked.getAdapter().getItemCount() == 1);
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Start.idle(50);
    }
    assertTrue(done.getAsBoolean());
  }

  /** The screen that the given one starts next, once started. */
  private static Activity next(Activity from) throws Exception {
    await(() -> shadowOf(from).peekNextStartedActivity() != null);
    Intent next = shadowOf(from).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().get();
  }

  /** The screen's result goes back to the one that started it, once it finishes. */
  private static void handBack(Activity from, Activity to) throws Exception {
    await(from::isFinishing);
    shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
  }

  /** Taps the shown text of the topmost window that has it (a tab, a menu row), through its clickable parent. */
  @SuppressWarnings("unchecked")
  private static void click(String text) throws Exception {
    List<View> windows = (List<View>) ReflectionUtil.getField(WindowManagerGlobal.getInstance(), "mViews");
    View view = null;
    for (int i = windows.size() - 1; view == null; i--) {
      view = find(windows.get(i), text);
    }
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }

  private static View find(View view, Object idOrText) {
    if (view.isShown() && (idOrText.equals(view.getId())
        || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString()))) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), idOrText);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
