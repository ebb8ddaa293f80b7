package com.dalrario.kwik.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.language.BaseLanguageFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// From the app's start (App, the launcher's SplashActivity, home) against a local server.
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, instrumentedPackages = "com.dalrario.kwik.homepage.language.locale")
public class HomeStartTest {
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private HttpServer server;

  @Before
  public void setUp() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      requests.add(path + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String body = path.endsWith("/go/feed/hot") ? feeds("p1", "p2")
          : path.endsWith("/go/feed/findfriends") ? feeds("n1")
          : path.endsWith("/go/config/experiment") ? "{\"result\":1,\"config\":{\"enableFiveTabPercent\":100,\"enableDownloadWithoutLogin\":0}}"
          : "{\"result\":1}";
      byte[] reply = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
  }

  @After
  public void tearDown() throws Exception {
    System.clearProperty("kwik.api.host");
    server.stop(0);
    ReflectionUtil.setField(ActivityThread.currentActivityThread(), "mInstrumentation",
        InstrumentationRegistry.getInstrumentation());
  }

  /**
   * A language picked on the first launch is sent, closes the picker and lets the hot tab load
   * the server's photos; its last page ("no_more") is the last request.
   */
  @Test
  public void aLanguagePickedOnTheFirstLaunchLoadsTheHotTabUpToItsLastPage() throws Exception {
    HomeActivity home = start().get();
    picker(home).getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
    HomeMainFragment main = (HomeMainFragment) home.getCurrentFragment();

    assertEquals(Arrays.asList("p1", "p2"), listedPhotoIds(main::getCurrentFragment));
    assertNull(picker(home));
    assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/rest/go/user/settings/update?") && r.contains("languageTag=hi")));
    idle(1000);
    assertEquals(requests.toString(), 1, requests.stream().filter(r -> r.startsWith("/rest/go/feed/hot?")).count());
  }

  private static ActivityController<HomeActivity> start() throws InterruptedException {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
    idle(500);
    return home;
  }

  private static BaseLanguageFragment picker(HomeActivity home) {
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof BaseLanguageFragment) {
        return (BaseLanguageFragment) fragment;
      }
    }
    return null;
  }

  private static void idle(long millis) throws InterruptedException {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** The photo ids the tab lists, once it lists any (or after 10 s). */
  private static List<String> listedPhotoIds(Supplier<Fragment> tab) throws InterruptedException {
    List<String> ids = new ArrayList<>();
    for (long end = System.currentTimeMillis() + 10_000; ids.isEmpty() && System.currentTimeMillis() < end; ) {
      idle(20);
      if (tab.get() instanceof BaseRecyclerFragment) {
        for (Object feed : ((BaseRecyclerFragment<?>) tab.get()).getAdapter2().getItems()) {
          ids.add(((Feed) feed).mPhoto.mId);
        }
      }
    }
    return ids;
  }

  private static String feeds(String... photoIds) {
    StringBuilder body = new StringBuilder("{\"result\":1,\"pcursor\":\"no_more\",\"feeds\":[");
    for (int i = 0; i < photoIds.length; i++) {
      body.append(i == 0 ? "" : ",").append("{\"user\":{\"id\":\"7\",\"name\":\"Ann\"},\"photo\":{\"id\":\"")
          .append(photoIds[i]).append("\",\"type\":2},\"count\":{\"like_count\":3},\"pass_back\":{}}");
    }
    return body.append("]}").toString();
  }
}
