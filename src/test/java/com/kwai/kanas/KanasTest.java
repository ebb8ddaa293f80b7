package com.kwai.kanas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.event.KanasEvent;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.kanas.services.KanasService;
import com.kwai.middleware.azeroth.logger.JsBridgeLogger;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KanasTest {
  private final BlockingQueue<ClientLog.BatchReportEvent> received = new LinkedBlockingQueue<>();
  private final List<ClientLog.ReportEvent> seen = new ArrayList<>();
  private ServerSocket server;

  @Before
  public void startKanasAgainstALocalLogServer() throws Exception {
    server = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
    Thread serving = new Thread(() -> serve(server, received));
    serving.setDaemon(true);
    serving.start();

    Application app = RuntimeEnvironment.getApplication();
    KanasConfig config = KanasConfig.builder(app)
        .productName("KWIK")
        .channel("test")
        .agent(new KanasAgent() {
          @Override
          public String userId() {
            return "42";
          }

          @Override
          public Location location() {
            return null;
          }

          @Override
          public Map<String, String> abTestConfig() {
            return Collections.singletonMap("exp", "on");
          }
        })
        .hosts(Collections.singletonList("http://localhost:" + server.getLocalPort()))
        .logReportIntervalMs(200)
        .autoAppListStatEvent(false)
        .autoDeviceStatEvent(false)
        .build();
    KanasService service = Robolectric.buildService(KanasService.class).get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, KanasService.class), service.onBind(null));

    Kanas.get().startWithConfig(app, config);
    service.onCreate();
    ShadowLooper.idleMainLooper();
  }

  @After
  public void stopTheLogServer() throws Exception {
    server.close();
  }

  @Test
  public void realtimeEventsOfTheAppAndOfWebPagesReachTheLogServer() throws Exception {
    Kanas.get().addCustomStatEvent("share_done", "{\"to\":\"chat\"}", true);

    ClientLog.ReportEvent event = awaitEvent(e -> e.statPackage != null
        && e.statPackage.customStatEvent != null
        && "share_done".equals(e.statPackage.customStatEvent.key));
    assertEquals("{\"to\":\"chat\"}", event.statPackage.customStatEvent.value);
    assertEquals("42", event.commonPackage.identityPackage.userId);
    assertEquals("exp", event.commonPackage.experiment[0].name);
    assertEquals(1, event.commonPackage.additionalSeqIdPackage.channel);
    assertTrue(event.clientIncrementId > 0);
    assertEquals(Kanas.get().lifecycleCallbacks.sessionId, event.sessionId);

    // a web page logs through the middleware's JS bridge
    new JsBridgeLogger(true).dispatch("{\"type\":\"addCustomStatEvent\",\"data\":"
        + "{\"serviceName\":\"h5\",\"key\":\"h5_stat\",\"value\":\"1\",\"realtime\":true}}");
    ClientLog.ReportEvent fromPage = awaitEvent(e -> e.statPackage != null
        && e.statPackage.customStatEvent != null
        && "h5_stat".equals(e.statPackage.customStatEvent.key));
    assertEquals("1", fromPage.statPackage.customStatEvent.value);
  }

  @Test
  public void activitiesAreLoggedAsPagesWithTheirStayLength() throws Exception {
    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
    Kanas.get().setCurrentPage("FEED");
    first.pause();

    ClientLog.ReportEvent enter = awaitEvent(e -> isShow(e, "FEED", 1));
    ClientLog.ReportEvent leave = awaitEvent(e -> isShow(e, "FEED", 2));
    assertEquals(11, enter.eventPackage.showEvent.type);
    assertEquals(enter.eventPackage.showEvent.urlPackage.identity,
        leave.eventPackage.showEvent.urlPackage.identity);
    assertEquals("Activity", leave.eventPackage.showEvent.referUrlPackage.page);
    assertTrue(leave.eventPackage.showEvent.stayLength >= 0);
  }

  @Test
  public void aPageSetBeforeTheFirstActivityIsLoggedOnIt() throws Exception {
    Kanas.get().setCurrentPage("SPLASH");
    Robolectric.buildActivity(Activity.class).setup();

    awaitEvent(e -> isShow(e, "SPLASH", 1));
  }

  @Test
  public void theAppsClickAndCustomEventsReachTheLogServerAsTaskAndStat() throws Exception {
    Kanas.get().addClickEvent(KanasEvent.builder()
        .setAction("CLICK_HOT_SEARCH_TEXT").setParams("{\"search_text\":\"cats\"}").build());
    Kanas.get().addCustomEvent(KanasEvent.builder()
        .setKey("MUSIC_DOWNLOAD_FAIL").setValue("{\"host\":\"cdn\"}").build());

    ClientLog.ReportEvent click = awaitEvent(e -> e.eventPackage != null
        && e.eventPackage.taskEvent != null
        && "CLICK_HOT_SEARCH_TEXT".equals(e.eventPackage.taskEvent.elementPackage.action));
    assertEquals("{\"search_text\":\"cats\"}", click.eventPackage.taskEvent.elementPackage.params);
    ClientLog.ReportEvent custom = awaitEvent(e -> e.statPackage != null
        && e.statPackage.customStatEvent != null
        && "MUSIC_DOWNLOAD_FAIL".equals(e.statPackage.customStatEvent.key));
    assertEquals("{\"host\":\"cdn\"}", custom.statPackage.customStatEvent.value);
  }

  @Test
  public void closedActivitiesDoNotPileUpForTheWholeSession() throws Exception {
    for (int i = 0; i < 50; i++) {
      Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
    }

    Field field = LifecycleCallbacks.class.getDeclaredField("destroyedPages");
    field.setAccessible(true);
    assertTrue(((Map<?, ?>) field.get(Kanas.get().lifecycleCallbacks)).size() <= 20);
  }

  private static boolean isShow(ClientLog.ReportEvent e, String page, int action) {
    return e.eventPackage != null && e.eventPackage.showEvent != null
        && e.eventPackage.showEvent.action == action
        && page.equals(e.eventPackage.showEvent.urlPackage.page);
  }

  private ClientLog.ReportEvent awaitEvent(Predicate<ClientLog.ReportEvent> wanted)
      throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < deadline) {
      for (ClientLog.ReportEvent e : seen) {
        if (wanted.test(e)) {
          return e;
        }
      }
      ClientLog.BatchReportEvent batch = received.poll(200, TimeUnit.MILLISECONDS);
      if (batch != null) {
        seen.addAll(Arrays.asList(batch.event));
      }
      // the scheduled uploads run on the looper clock, which moves only when the test moves it
      ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
    throw new AssertionError("no such event reached the log server");
  }

  private static void serve(ServerSocket server, BlockingQueue<ClientLog.BatchReportEvent> received) {
    while (!server.isClosed()) {
      try (Socket socket = server.accept()) {
        InputStream in = socket.getInputStream();
        String head = readHead(in);
        int length = 0;
        for (String line : head.split("\r\n")) {
          if (line.toLowerCase().startsWith("content-length:")) {
            length = Integer.parseInt(line.substring(15).trim());
          }
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
          read += in.read(body, read, length - read);
        }
        String answer;
        if (head.startsWith("POST /rest/log/sdk/collect")) {
          received.add(ClientLog.BatchReportEvent.parseFrom(body));
          answer = "{\"id\":1,\"policy\":\"NORMAL\",\"nextRequestPeriodInMs\":200}";
        } else {
          answer = "{\"enableHeartBeat\":false,\"useHttps\":false}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
            + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
      } catch (Exception ignored) {
      }
    }
  }

  private static String readHead(InputStream in) throws Exception {
    ByteArrayOutputStream head = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) != -1) {
      head.write(b);
      byte[] bytes = head.toByteArray();
      int n = bytes.length;
      if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r'
          && bytes[n - 1] == '\n') {
        break;
      }
    }
    return head.toString("US-ASCII");
  }
}
