package com.dalrario.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResolveHelperTest {

  @After
  public void clearServer() {
    System.clearProperty(ResolveConfig.SERVER_PROPERTY);
  }

  /** Answers one request on this machine with the body, and keeps the request line. */
  private static Thread serve(ServerSocket server, String body, List<String> requests) {
    Thread thread = new Thread(() -> {
      try (Socket socket = server.accept()) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        requests.add(in.readLine());
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
            + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
        out.flush();
      } catch (Exception e) {
        requests.add(e.toString());
      }
    });
    thread.start();
    return thread;
  }

  @Test
  public void mergesTheProvidersIpsWithTheLocalOnes() throws Exception {
    List<String> requests = new ArrayList<>();
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      System.setProperty(ResolveConfig.SERVER_PROPERTY, "127.0.0.1:" + server.getLocalPort());
      Thread thread = serve(server, "10.0.0.1;10.0.0.2;10.0.0.3", requests);
      ResolveRecord record = new ResolveRecord();

      List<IpEntry> ips = new ResolveHelper(new OkHttpClient(), Resolver.parse("ks"), "localhost",
          60000, 2, 3, record).resolve(5, TimeUnit.SECONDS);
      thread.join(5000);

      assertEquals("GET /d?dn=localhost HTTP/1.1", requests.get(0));
      assertEquals(2, record.mNetworkIps.size());
      List<String> network = new ArrayList<>();
      for (IpEntry ip : ips) {
        if (ip.mResolver.equals("http")) {
          network.add(ip.mIp);
        }
      }
      assertTrue(network.contains("10.0.0.1") && network.contains("10.0.0.2"));
      assertEquals(2, network.size());
    }
  }
}
