package com.kwai.chat.kwailink.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.c.b.LinkProto;
import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.session.utils.StreamUtils;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.yoda.YodaWebViewTest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

  private static final byte[] SESSION_KEY = "0123456789abcdef".getBytes();

  private ServerSocket server;

  @After
  public void tearDown() throws Exception {
    System.clearProperty(KwaiSignalManager.LINK_SERVER_PROPERTY);
    if (server != null) {
      server.close();
    }
  }

  @Test
  public void sessionHandshakesWithTheServerAndItsPushReachesTheApp() throws Exception {
    String host = startServer();

    BlockingQueue<String> serverSaw = new ArrayBlockingQueue<>(4);
    Thread serverThread = new Thread(() -> {
      try (Socket socket = server.accept()) {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        LinkProto.UpstreamPayload handshake = readUp(in);
        serverSaw.add(handshake.command);
        out.write(down(handshake.seqId, "Basic.Handshake", MessageNano.toByteArray(new LinkProto.HandshakeResponse())));
        out.write(down(77, "Push.Chat", "hi".getBytes()));
        out.flush();
        LinkProto.UpstreamPayload ack = readUp(in);
        serverSaw.add(ack.command + ":" + ack.seqId);
      } catch (Exception e) {
        serverSaw.add("error " + e);
      }
    });
    serverThread.start();

    BlockingQueue<List<PacketData>> dispatched = new ArrayBlockingQueue<>(4);
    KwaiLinkPacketDispatcher.getInstance().setCallback(new IPacketReceiveCallback.Stub() {
      @Override
      public void onReceive(List<PacketData> packets) {
        dispatched.add(packets);
      }
    });
    BlockingQueue<Boolean> opened = new ArrayBlockingQueue<>(4);
    Session session = new Session(0, new OpenResultCallback() {
      @Override
      public void onSessionOpenResult(Session s, boolean result, int errCode) {
        opened.add(result);
      }
    });

    session.openSession(new ServerProfile(host, server.getLocalPort(), 1, 5));

    assertEquals("Basic.Handshake", serverSaw.poll(10, TimeUnit.SECONDS));
    assertEquals(Boolean.TRUE, opened.poll(10, TimeUnit.SECONDS));
    List<PacketData> packets = dispatched.poll(10, TimeUnit.SECONDS);
    assertNotNull(packets);
    assertEquals(1, packets.size());
    assertEquals("Push.Chat", packets.get(0).getCommand());
    assertEquals(77, packets.get(0).getSeqNo());
    assertArrayEquals("hi".getBytes(), packets.get(0).getData());
    // The push is acknowledged to the server under its own command and sequence number.
    assertEquals("Push.Chat:77", serverSaw.poll(10, TimeUnit.SECONDS));
    session.close();
    assertTrue(session.isClosed());
  }

  @Test
  public void aServerThatDropsTheHandshakeFailsTheOpenAndDisconnects() throws Exception {
    String host = startServer();
    Thread serverThread = new Thread(() -> {
      try (Socket socket = server.accept()) {
        readUp(new DataInputStream(socket.getInputStream()));
      } catch (Exception e) {
        // the session sees the close either way
      }
    });
    serverThread.start();
    BlockingQueue<String> events = new ArrayBlockingQueue<>(4);
    Session session = new Session(0, new OpenResultCallback() {
      @Override
      public void onSessionOpenResult(Session s, boolean result, int errCode) {
        events.add("open " + result + " " + errCode);
      }

      @Override
      public void onSessionDisconnect(Session s) {
        events.add("disconnect");
      }
    });

    session.openSession(new ServerProfile(host, server.getLocalPort(), 1, 5));

    // The pending handshake fails first, then the session reports the lost connection.
    assertEquals("open false " + Session.OPEN_FAIL_REASON_SERVER_INTERNAL_ERROR, events.poll(10, TimeUnit.SECONDS));
    assertEquals("disconnect", events.poll(10, TimeUnit.SECONDS));
    session.close();
  }

  private String startServer() throws Exception {
    System.setProperty(KwaiSignalManager.LINK_SERVER_PROPERTY, "127.0.0.1");
    Application app = RuntimeEnvironment.getApplication();
    YodaWebViewTest.initAzeroth(app);
    IMClientAppInfo appInfo = new IMClientAppInfo();
    appInfo.setAppName("kwik");
    appInfo.setAppPackageName(app.getPackageName());
    appInfo.setLinkLogFileDir(app.getFilesDir().getAbsolutePath());
    appInfo.setEnv(KwaiSignalManager.Enviroment.TEST);
    KwaiSignalManager.getInstance().init(app, appInfo, false);
    KwaiLinkAccountManager.getInstance().login("42", "st", "c2VjdXJpdHk=");
    KwaiLinkAccountManager.getInstance().setSessionKey(SESSION_KEY);
    String host = KwaiLinkIpInfoManager.getInstance().getBackupServerList().get(0).getServerIP();
    server = new ServerSocket(0, 1, InetAddress.getByName(host));

    return host;
  }

  private static LinkProto.UpstreamPayload readUp(DataInputStream in) throws Exception {
    byte[] prefix = new byte[12];
    in.readFully(prefix);
    byte[] header = new byte[ByteConvertUtils.bytesToInt(prefix, 4)];
    byte[] payload = new byte[ByteConvertUtils.bytesToInt(prefix, 8)];
    in.readFully(header);
    in.readFully(payload);
    LinkProto.PacketHeader head = LinkProto.PacketHeader.parseFrom(header);
    assertEquals(0, head.encodingType);
    if (head.encryptionMode == StreamUtils.ENCRYPTION_MODE_SESSION_KEY) {
      payload = Cryptor.decrypt(payload, SESSION_KEY);
    }
    return LinkProto.UpstreamPayload.parseFrom(payload);
  }

  private static byte[] down(long seq, String command, byte[] data) throws Exception {
    LinkProto.DownstreamPayload response = new LinkProto.DownstreamPayload();
    response.command = command;
    response.seqId = seq;
    response.payloadData = data;
    byte[] payload = MessageNano.toByteArray(response);
    LinkProto.PacketHeader head = new LinkProto.PacketHeader();
    head.seqNo = seq;
    head.decodedPayloadLen = payload.length;
    byte[] header = MessageNano.toByteArray(head);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(StreamUtils.PACKET_TAG);
    out.write(ByteConvertUtils.shortToBytes(StreamUtils.PACKET_VERSION));
    out.write(ByteConvertUtils.intToBytes(header.length));
    out.write(ByteConvertUtils.intToBytes(payload.length));
    out.write(header);
    out.write(payload);
    return out.toByteArray();
  }

  private abstract static class OpenResultCallback implements Session.SessionCallback {
    @Override public void onSessionRegisterResult(Session session, boolean result, int errCode) {}
    @Override public void onSessionDisconnect(Session session) {}
    @Override public void onSessionReceivedInvalidPacket(Session session, int errCode) {}
  }
}
