package com.dalrario.kwik.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.ErrorReporterHolder;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomShareDialog;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.di.locator.JsonUtilsCallback;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The instrumented package gives this class a sandbox of its own, so the Kanas started here is
// not the one the other tests start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class, instrumentedPackages = "com.dalrario.kwik.share")
public class ShareModuleBridgeImplTest {

  public static class Host extends HostActivity {
  }

  /**
   * Copy link on a user profile asks the server (a local one, named by the kwik.api.host setting)
   * to shorten the profile link and puts the short link on the clipboard.
   */
  @Test
  public void copyLinkOfAProfilePutsTheShortenedProfileLinkOnTheClipboard() throws Exception {
    AtomicReference<String> sentLink = new AtomicReference<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      sentLink.set(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
          StandardCharsets.UTF_8), "UTF-8"));
      byte[] reply = "{\"result\":1,\"shortlink\":\"https://s.kw/u7\"}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    startApp();
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      // Attached but not created: copy link only needs the activity to build the platform from.
      Host host = Robolectric.buildActivity(Host.class).get();
      QUser user = new QUser("7", "Ana", "F", "", null);

      ShareAction share = new ShareModuleBridgeImpl().createShare(host, user, 2);
      share.startWithOption(R.id.platform_id_copylink, 0, null);

      ClipboardManager clipboard =
          (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
      long deadline = System.currentTimeMillis() + 30_000;
      while (!clipboard.hasPrimaryClip() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals("https://s.kw/u7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
      assertTrue(sentLink.get(), sentLink.get().contains("user/7"));
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  /**
   * From a feed's share dialog, copy link asks the server to shorten the feed's share URL and puts
   * the short link on the clipboard.
   */
  @Test
  public void copyLinkFromAFeedsShareDialogPutsTheShortenedFeedLinkOnTheClipboard() throws Exception {
    List<String> requests = Collections.synchronizedList(new ArrayList<>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(
          new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
      byte[] reply = "{\"result\":1,\"shortlink\":\"https://s.kw/p9\"}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    startApp();
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    new ImageManagerInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    System.setProperty("kwik.api.host", "127.0.0.1:" + server.getAddress().getPort());
    try {
      ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
      controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
      Host host = controller.setup().get();
      Feed feed = new Feed();
      feed.mUser = new User();
      feed.mUser.mId = "3";
      feed.mUser.mName = "Ana";
      feed.mPhoto = new Photo();
      feed.mPhoto.mId = "9";
      feed.mPhoto.mType = 1;
      feed.mPassBack = new PassBack();

      new ShareModuleBridgeImpl().createShare(host, feed, 1).setListener(null);
      shadowOf(Looper.getMainLooper()).idle();

      // The lower row holds the link items: the feed has no GIF, so link, then copy link.
      BottomShareDialog dialog =
          (BottomShareDialog) host.getSupportFragmentManager().findFragmentByTag("share_type");
      RecyclerView links = dialog.getView().findViewById(R.id.recycler_view_2);
      links.measure(0, 0);
      links.layout(0, 0, 1080, 300);
      links.getLayoutManager().findViewByPosition(1).performClick();

      ClipboardManager clipboard =
          (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
      long deadline = System.currentTimeMillis() + 30_000;
      while (!clipboard.hasPrimaryClip() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      assertEquals("https://s.kw/p9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
      String shorten = null;
      for (String request : requests) {
        if (request.contains("share/shorten")) {
          shorten = request;
        }
      }
      assertTrue(String.valueOf(requests), shorten != null && shorten.contains("photo/3/9"));
    } finally {
      System.clearProperty("kwik.api.host");
      server.stop(0);
    }
  }

  private static void startApp() {
    Application app = RuntimeEnvironment.getApplication();
    AppContext.setApplication(app);
    ModuleLoader.initialize(Collections.emptyMap());
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override public String getAppName() { return "en"; }
      @Override public String getSessionId() { return "BR"; }
      @Override public void reportError(Throwable throwable) { throwable.printStackTrace(); }
    });
    JsonUtils.init(new JsonUtilsCallback() {
      @Override public Object getPreferences(String name) { return app.getSharedPreferences(name, 0); }
      @Override public String getScopeId(String key) { return ""; }
      @Override public <D> D fromJson(String json, Type type) { return new Gson().fromJson(json, type); }
      @Override public String toJson(Object object) { return new Gson().toJson(object); }
    });
    // The share log goes to the log manager and to Kanas.
    LogManager.getInstance().init(app, new TestAppInfo());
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
  }

  private static final class TestAppInfo implements AppInfoProvider {
    @Override public int getAppType() { return 1; }
    @Override public int getPlatform() { return 1; }
    @Override public Map<String, String> getExperimentConfig() { return Collections.emptyMap(); }
    @Override public String getChannel() { return "test"; }
    @Override public String getVersionName() { return "1.0"; }
    @Override public int getVersionCode() { return 1; }
    @Override public String getDeviceId() { return "device"; }
    @Override public Long getUserId() { return 0L; }
    @Override public int getCacheSizeMb() { return 1; }
    @Override public String getPackageName() { return "com.dalrario.kwik"; }
    @Override public boolean isLogEnabled() { return true; }
    @Override public PageContext getLocation() { return null; }
    @Override public String getDatabaseName() { return "kwik_log_db"; }
    @Override public LogFilter getLogFilter() { return null; }
    @Override public long getSessionInterval() { return 0; }
    @Override public long getUploadInterval() { return 3_600_000L; }
    @Override public Long getServerTime() { return null; }
    @Override public int getProductId() { return 1; }
  }
}
