package com.kuaishou.godzilla.idc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiIDCSpeedTesterTest {

  @Test
  public void ranksAnsweringHostsBeforeFailingOnes() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      Thread serving = new Thread(() -> answerOnce(server));
      serving.start();
      int closedPort;
      try (ServerSocket unused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
        closedPort = unused.getLocalPort();
      }
      KwaiIDCHost up = new KwaiIDCHost("localhost:" + server.getLocalPort(), false);
      KwaiIDCHost down = new KwaiIDCHost("localhost:" + closedPort, false);

      CountDownLatch done = new CountDownLatch(1);
      AtomicReference<List<KwaiSpeedTestResult>> results = new AtomicReference<>();
      new KwaiIDCSpeedTester("test", false).testSpeed("api", Arrays.asList(down, up),
          new KwaiDefaultIDCSpeedTestRequestGenerator("/rest/n/system/speed"),
          (type, list, start, end) -> {
            results.set(list);
            done.countDown();
          }, 1000, 5000);

      assertTrue(done.await(10, TimeUnit.SECONDS));
      assertEquals(2, results.get().size());
      assertEquals(up, results.get().get(0).mHost);
      assertTrue(results.get().get(0).mSucceed);
      assertEquals(200, results.get().get(0).mResponseCode);
      assertEquals(down, results.get().get(1).mHost);
      assertFalse(results.get().get(1).mSucceed);
      serving.join(5000);
    }
  }

  private static void answerOnce(ServerSocket server) {
    try (Socket socket = server.accept()) {
      byte[] buffer = new byte[4096];
      socket.getInputStream().read(buffer);
      OutputStream out = socket.getOutputStream();
      out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
          .getBytes(StandardCharsets.US_ASCII));
      out.flush();
    } catch (Exception ignored) {
    }
  }
}
