package com.dalrario.kwik.homepage.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrario.kwik.App;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.language.BaseLanguageFragment;
import com.dalrario.kwik.login.LoginActivity;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.util.reflect.ReflectionUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

// From the app's start (App, the launcher's SplashActivity, home) against a local server. The
// experiment config that it serves (fetched once home shows) turns on, from the next launch, the
// five-tab bar with the find-friends tab, and log-in for a logged-out user's profile. The tests
// of the next launch run in a sandbox each (the package named only sets it apart): the app's
// InitManager, a singleton, tells the launch's steps only to the first App of its sandbox.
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

  /** The find-friends tab asks for the location; granted, it lists its feed. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.homepage.feed.findfriends.event")
  public void findFriendsAsksForTheLocationAndListsItsFeed() throws Exception {
    CachedLoginInfo.setCurrentLanguageId("en");
    HomeActivity home = startAgain();
    home.findViewById(R.id.find_friends_layout).performClick();
    idle(500);
    PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
    assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));

    shadowOf(home).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

    assertEquals(Collections.singletonList("n1"), listedPhotoIds(home::getCurrentFragment));
    assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/rest/go/feed/findfriends?")));
  }

  /** Me asks for storage on a worker thread, then shows the profile and, logged out, the log-in. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.homepage.language.model")
  public void meOpensTheProfileAndTheLogInWhenLoggedOut() throws Exception {
    CachedLoginInfo.setCurrentLanguageId("en");
    HomeActivity home = startAgain();
    home.findViewById(R.id.me_layout).performClick();
    idle(500);
    PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
    home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    idle(500);

    assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment().getClass().getSimpleName().contains("Profile"));
    List<String> started = new ArrayList<>();
    for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
      started.add(String.valueOf(next.getComponent()));
    }
    assertTrue(started.toString(), started.stream().anyMatch(c -> c.contains(LoginActivity.class.getName())));
  }

  /** A request for the profile shows it, and back from there shows home again. */
  @Test
  @Config(instrumentedPackages = "com.dalrario.kwik.homepage.backpress")
  public void theProfileAndHomeOpenWhenAskedFor() throws Exception {
    CachedLoginInfo.setCurrentLanguageId("en");
    HomeActivity home = startAgain();
    home.navigateTo("my_profile");
    idle(500);
    assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment().getClass().getSimpleName().contains("Profile"));

    home.onBackPressed();
    idle(500);

    assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof HomeMainFragment);
    assertTrue(home.findViewById(R.id.home_layout).isSelected());
  }

  private static ActivityController<HomeActivity> start() throws InterruptedException {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent next = shadowOf(splash).getNextStartedActivity();
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
    idle(500);
    return home;
  }

  /** Home on the app's next launch, once the first one has fetched the server's experiment config. */
  private static HomeActivity startAgain() throws InterruptedException {
    ActivityController<HomeActivity> first = start();
    // The config is asked for once home has shown (or 5 s after it was created).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    for (int i = 0; i < 500 && ExperimentManager.getInstance().getConfig().mFiveTabPercent != 100; i++) {
      idle(20);
    }
    first.pause().stop();
    // A new process reads the five-tab flag anew.
    ExperimentFlags.fiveTabState = -1;
    return start().get();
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
