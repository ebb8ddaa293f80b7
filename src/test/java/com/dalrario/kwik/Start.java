package com.dalrario.kwik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.standin.api.ApiServer;
import com.dalrario.standin.link.LinkServer;
import com.dalrario.util.reflect.ReflectionUtil;
import com.kwai.chat.sdk.signal.KwaiSignalManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, run by the README's command (it is no test): the API and chat stand-ins on free
 * ports, then App as the manifest names it, the launcher's SplashActivity and the home page that it
 * opens, pointed at the stand-in, on a device whose external storage is mounted with room free.
 * A picture of the screen it reaches goes to target/start.png. With -Dstart.language=NAME it taps
 * that row of the first launch's language picker, as a user picks a language, before the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  private static ApiServer api;
  private static LinkServer link;

  /** Runs before App is created: the servers, the app's hosts and the device. */
  @BeforeClass
  public static void startServers() throws Exception {
    // An API host given to the run (-Dkwik.api.host) is used instead of the stand-in.
    if (System.getProperty("kwik.api.host") == null) {
      api = new ApiServer(0, null);
      api.start();
      pointAt("127.0.0.1:" + api.port());
      // The chat stand-in knows the users by the tokens that the API stand-in gave at log-in.
      link = new LinkServer(0, api::userIdOfToken, api::securityOfToken);
      link.start();
      System.setProperty(KwaiSignalManager.LINK_SERVER_PROPERTY, "127.0.0.1:" + link.port());
    }
    mountStorage();
  }

  @AfterClass
  public static void stopServers() {
    if (api != null) {
      api.stop();
      link.stop();
    }
  }

  /** Points the app's API and upload hosts at a server (host:port). */
  public static void pointAt(String host) {
    System.setProperty("kwik.api.host", host);
    System.setProperty("kwik.upload.host", host);
  }

  /** External storage as on a device: mounted, with 8 GB of 16 free. */
  public static void mountStorage() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
  }

  /** The launcher's activity, then the activity that it starts (home). */
  @SuppressWarnings("unchecked")
  public static Activity launch() throws ClassNotFoundException {
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        next.getComponent().getClassName()), next).setup().get();
  }

  /** Lets the given time pass on the main thread's clock, running its messages and the servers' answers. */
  public static void idle(long millis) throws InterruptedException {
    for (long passed = 0; passed < millis; passed += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
  }

  /** Taps the row of the language picker that reads the given name, scrolling down to it. */
  public static void pickLanguage(Activity home, String name) throws InterruptedException {
    RecyclerView list = home.findViewById(com.dalrario.kwik.homepage.R.id.language_fragment_container)
        .findViewById(com.dalrario.kwik.homepage.R.id.recycler_view);
    ArrayList<View> found = new ArrayList<>();
    for (int row = 0; found.isEmpty() && row < list.getAdapter().getItemCount(); row++) {
      list.scrollToPosition(row);
      idle(100);
      list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
    }
    list.findContainingItemView(found.get(0)).performClick();
  }

  /** Draws the activity's window and the windows above it (its dialogs) into a PNG. */
  @SuppressWarnings("unchecked")
  public static void save(Activity activity, File file) throws Exception {
    View decor = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    List<View> windows = (List<View>) ReflectionUtil.getField(WindowManagerGlobal.getInstance(), "mViews");
    for (View window : windows.subList(windows.indexOf(decor), windows.size())) {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
      if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
      }
      Rect frame = new Rect();
      Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
          new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, frame);
      canvas.save();
      canvas.translate(frame.left, frame.top);
      window.draw(canvas);
      canvas.restore();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  @Test
  public void start() throws Exception {
    Activity home = launch();
    idle(8000);
    if (System.getProperty("start.language") != null) {
      pickLanguage(home, System.getProperty("start.language"));
      idle(5000);
    }
    File picture = new File("target/start.png").getAbsoluteFile();
    save(home, picture);
    System.out.println("The start reached " + home.getClass().getName() + "; a picture of its screen: " + picture);
  }

  // The app swaps the activity thread's instrumentation for its proxy; Robolectric's goes back.
  @After
  public void restoreInstrumentation() throws Exception {
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }
}
