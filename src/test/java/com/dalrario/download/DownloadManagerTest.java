package com.dalrario.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Answers one request on this machine with the status and body, and keeps its headers. */
  private static void serve(ServerSocket server, String status, String body, List<String> headers) {
    new Thread(() -> {
      try (Socket socket = server.accept()) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
          headers.add(line);
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length()
            + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
        out.flush();
      } catch (Exception e) {
        headers.add(e.toString());
      }
    }).start();
  }

  /** Runs the main looper until the listener has heard the end of the task. */
  private static void awaitFinish(List<String> events) throws InterruptedException {
    for (int i = 0; i < 500 && !events.contains("finish"); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  private static DownloadCallbackAdapter record(List<String> events) {
    return new DownloadCallbackAdapter() {
      @Override
      public void onCompleted(DownloadTask task) {
        events.add("completed " + task.getSoFarBytes() + "/" + task.getTotalBytes());
      }

      @Override
      public void onFailed(DownloadTask task, Throwable error) {
        events.add("failed");
      }

      @Override
      public void onFinish(DownloadTask task) {
        events.add("finish");
      }
    };
  }

  @Test
  public void resumesFromThePartialFileIntoTheTarget() throws Exception {
    File target = new File(folder.getRoot(), "voice.aac");
    Files.write(new File(DownloadPaths.getTempPath(target.getPath())).toPath(),
        "hello ".getBytes(StandardCharsets.UTF_8));
    List<String> headers = new ArrayList<>();
    List<String> events = new ArrayList<>();
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      serve(server, "206 Partial Content", "world", headers);
      int id = DownloadManager.getInstance().enqueue(
          new DownloadTask.Builder("http://127.0.0.1:" + server.getLocalPort() + "/voice.aac")
              .setDirectory(folder.getRoot().getPath()).setFilename("voice.aac"),
          record(events));
      awaitFinish(events);

      assertTrue(headers.contains("Range: bytes=6-"));
      assertEquals("completed 11/11", events.get(0));
      assertEquals("hello world", new String(Files.readAllBytes(target.toPath()),
          StandardCharsets.UTF_8));
      assertTrue(DownloadManager.getInstance().isCompleted(id));
    }
  }

  @Test
  public void aFailedRequestLeavesNoTarget() throws Exception {
    File target = new File(folder.getRoot(), "font.ttf");
    List<String> events = new ArrayList<>();
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      serve(server, "404 Not Found", "", new ArrayList<>());
      DownloadManager.getInstance().enqueue(
          new DownloadTask.Builder("http://127.0.0.1:" + server.getLocalPort() + "/font.ttf")
              .setDirectory(folder.getRoot().getPath()).setFileName("font.ttf"),
          record(events));
      awaitFinish(events);

      assertEquals("failed", events.get(0));
      assertFalse(target.exists());
    }
  }
}
