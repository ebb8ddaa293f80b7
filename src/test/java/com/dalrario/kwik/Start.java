package com.dalrario.kwik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
  /** The services that the app started and that no binding had created: one of each, as on a device. */
  private static final Map<ComponentName, Service> started = new HashMap<>();
  private static Object startedIn;
  private static int startId;

  /** Runs before App is created: the servers, the app's hosts and the device. */
  @BeforeClass
  public static void startServers() throws Exception {
    // A service that the app binds is created and connected, as on a device (Robolectric's real binding).
    System.setProperty("robolectric.bindRealServices", "true");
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
    System.clearProperty("robolectric.bindRealServices");
    if (api != null) {
      api.stop();
      link.stop();
      api = null;
      // The next run's start brings up its own stand-ins, not the stopped ones' hosts.
      for (String host : new String[] {"kwik.api.host", "kwik.upload.host", KwaiSignalManager.LINK_SERVER_PROPERTY}) {
        System.clearProperty(host);
      }
    }
  }

  /** The API stand-in that the start runs (null when the run names another host). */
  public static ApiServer api() {
    return api;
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

  /**
   * Gives each service that the app started its commands, in order: to the one that a binding
   * created, else to one created at its first start. The app's instrumentation proxy keeps its
   * starts apart from Robolectric's. Robolectric keeps a binding's intent among the started ones too,
   * so a bound service gets it as a command as well (the app's bound services do nothing with it).
   */
  @SuppressWarnings("unchecked")
  public static void runServices() {
    if (startedIn != RuntimeEnvironment.getApplication()) {
      started.clear();
      startedIn = RuntimeEnvironment.getApplication();
    }
    shareBoundServices();
    Set<Instrumentation> instrumentations = new LinkedHashSet<>(List.of(InstrumentationRegistry.getInstrumentation(),
        ActivityThread.currentActivityThread().getInstrumentation()));
    for (Instrumentation instrumentation : instrumentations) {
      Object shadow = Shadow.extract(instrumentation);
      for (Intent intent; (intent = ReflectionHelpers.callInstanceMethod(shadow, "getNextStartedService")) != null; ) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null) {
          continue;
        }
        ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        Service service = started.get(name);
        Map<ComponentName, Object> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
            Shadow.extract(InstrumentationRegistry.getInstrumentation()), "realBoundServices"), "records");
        if (service == null && bound.containsKey(name)) {
          service = ReflectionHelpers.getField(bound.get(name), "service");
        }
        if (service == null) {
          try {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent)
                .create().get();
          } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
          }
          started.put(name, service);
        }
        service.onStartCommand(intent, 0, ++startId);
      }
    }
  }

  /**
   * Robolectric's records of the bound services, where a binding finds the service that the app
   * started, as on a device: Robolectric's own keep only the services that a binding created, and
   * give a binding without BIND_AUTO_CREATE (the chat link's, made once it has started its service)
   * no connection. A service that nothing started comes up for the binding.
   */
  private static final class Running extends HashMap<ComponentName, Object> {
    private final Object bound;

    Running(Object bound) {
      super(ReflectionHelpers.<Map<ComponentName, Object>>getField(bound, "records"));
      this.bound = bound;
    }

    // Robolectric looks here while it binds, holding its records' lock; Start's own look-ups only read.
    @Override
    public Object get(Object key) {
      Object record = super.get(key);
      if (record == null && Thread.holdsLock(bound)) {
        ComponentName name = (ComponentName) key;
        Object running = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(Start.class.getClassLoader(),
            "org.robolectric.shadows.RealBoundServices$ServiceRecord"), ClassParameter.from(ComponentName.class, name));
        put(name, running);
        // The service is up on the main thread before the binding that Robolectric posts next.
        new Handler(Looper.getMainLooper()).post(() -> {
          if (started.containsKey(name)) {
            ReflectionHelpers.setField(running, "service", started.get(name));
          } else {
            ReflectionHelpers.callInstanceMethod(running, "create");
          }
        });
        record = running;
      }
      return record;
    }
  }

  /** The device's network reaches the internet: the system has validated it, as on a device online. */
  public static void validateNetwork() {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    Network network = connectivity.getActiveNetwork();
    NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(network));
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
  }

  /**
   * A device keeps one instance of a service for the whole app, but Robolectric keeps the bound
   * ones per instrumentation, and the app swaps in its proxy while it starts (a log bound through
   * each gives two log services, uploading each log twice). The proxy's bindings go to the
   * instance bound first, the other one ends, and later bindings share Robolectric's.
   */
  @SuppressWarnings("unchecked")
  private static void shareBoundServices() {
    Object robolectric = ReflectionHelpers.getField(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "realBoundServices");
    synchronized (robolectric) {
      if (!(ReflectionHelpers.getField(robolectric, "records") instanceof Running)) {
        ReflectionHelpers.setField(robolectric, "records", new Running(robolectric));
      }
    }
    Object proxy = Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation());
    Object own = ReflectionHelpers.getField(proxy, "realBoundServices");
    if (own == robolectric) {
      return;
    }
    Map<ComponentName, Object> records = ReflectionHelpers.getField(robolectric, "records");
    Map<ServiceConnection, Object> connections = ReflectionHelpers.getField(robolectric, "recordsByConnection");
    for (Map.Entry<ServiceConnection, Object> bound : ((Map<ServiceConnection, Object>) ReflectionHelpers.getField(own, "recordsByConnection")).entrySet()) {
      ComponentName name = ReflectionHelpers.getField(bound.getValue(), "component");
      Object first = records.get(name);
      if (first == null) {
        records.put(name, bound.getValue());
        connections.put(bound.getKey(), bound.getValue());
      } else if (first != bound.getValue()) {
        Service second = ReflectionHelpers.getField(bound.getValue(), "service");
        if (second != null) {
          second.onDestroy();
          ReflectionHelpers.setField(bound.getValue(), "service", null);
        }
        ((Set<ServiceConnection>) ReflectionHelpers.getField(first, "connections")).add(bound.getKey());
        connections.put(bound.getKey(), first);
        IBinder binder = ((Map<Object, IBinder>) ReflectionHelpers.getField(first, "binders")).values().iterator().next();
        bound.getKey().onServiceConnected(name, binder);
      }
    }
    ReflectionHelpers.setField(proxy, "realBoundServices", robolectric);
  }

  /** The launcher's activity, then the activity that it starts (home), on the device's network. */
  @SuppressWarnings("unchecked")
  public static Activity launch() throws ClassNotFoundException {
    validateNetwork();
    // The app binds its services as it launches (the chat link's among them): on the device's records.
    shareBoundServices();
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
        next.getComponent().getClassName()), next).setup().get();
  }

  /** Lets the given time pass on the main thread's clock, running its messages, the services' commands and the servers' answers. */
  public static void idle(long millis) throws InterruptedException {
    for (long passed = 0; passed < millis; passed += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      runServices();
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
