package com.kwai.chat.kwailink.session.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.c.b.LinkProto;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.client.LinkEventListener;
import com.kwai.chat.kwailink.client.internal.ClientLinkEventCallback;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.kwailink.service.KwaiLinkServiceBinder;
import com.kwai.chat.kwailink.session.ReceiveBuffer;
import com.kwai.chat.kwailink.utils.ByteConvertUtils;
import com.kwai.chat.kwailink.utils.compress.CompressionFactory;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamUtilsTest {

  private static final byte[] SESSION_KEY = "0123456789abcdef".getBytes();

  @Before
  public void setUp() {
    KwaiLinkGlobal.setContext(RuntimeEnvironment.getApplication());
    KwaiLinkGlobal.setZtCommonInfo(new TestZtCommonInfo());
    KwaiLinkAccountManager.getInstance().login("42", "st", "c2VjdXJpdHk=");
    KwaiLinkAccountManager.getInstance().setSessionKey(SESSION_KEY);
  }

  @Test
  public void upPacketIsFramedCompressedAndEncryptedWithTheSessionKey() throws Exception {
    ConfigManager.updateLz4CompressionThresholdBytes(16);
    PacketData data = new PacketData();
    data.setCommand("Message.Send");
    data.setSeqNo(7);
    byte[] body = new byte[200];
    Arrays.fill(body, (byte) 'x');
    data.setData(body);

    byte[] packet = StreamUtils.toUpBytes(data, StreamUtils.ENCRYPTION_MODE_SESSION_KEY);

    assertArrayEquals(StreamUtils.PACKET_TAG, Arrays.copyOf(packet, 2));
    int headLen = ByteConvertUtils.bytesToInt(packet, 4);
    int payloadLen = ByteConvertUtils.bytesToInt(packet, 8);
    assertEquals(12 + headLen + payloadLen, packet.length);
    LinkProto.PacketHeader head = LinkProto.PacketHeader.parseFrom(Arrays.copyOfRange(packet, 12, 12 + headLen));
    assertEquals(7, head.seqNo);
    assertEquals(42, head.uid);
    assertEquals(1, head.encodingType);
    assertEquals(StreamUtils.ENCRYPTION_MODE_SESSION_KEY, head.encryptionMode);
    assertEquals("kpn", head.kpn);

    byte[] compressed = Cryptor.decrypt(Arrays.copyOfRange(packet, 12 + headLen, packet.length), SESSION_KEY);
    byte[] plain = CompressionFactory.createCompression(head.encodingType)
        .decompress(compressed, head.decodedPayloadLen);
    LinkProto.UpstreamPayload payload = LinkProto.UpstreamPayload.parseFrom(plain);
    assertEquals("Message.Send", payload.command);
    assertEquals(7, payload.seqId);
    assertArrayEquals(body, payload.payloadData);

    // The receive buffer hands on the packet whole only once all its bytes have come.
    List<byte[]> received = new ArrayList<>();
    ReceiveBuffer buffer = new ReceiveBuffer(new ReceiveBuffer.ReceiveBufferSink() {
      @Override
      public boolean onRecvDownStream(byte[] bytes) {
        return received.add(bytes);
      }

      @Override
      public void onAddTimeout(long seqNo) {
      }

      @Override
      public void onBufferIncreasedFail() {
      }
    }, 64);
    buffer.append(Arrays.copyOf(packet, 20));
    assertEquals(0, received.size());
    buffer.append(Arrays.copyOfRange(packet, 20, packet.length));
    assertEquals(1, received.size());
    assertArrayEquals(packet, received.get(0));
  }

  @Test
  public void downPacketIsDecryptedAndDecompressedAndItsAppIdReachesTheClient() throws Exception {
    int[] appIds = new int[1];
    KwaiLinkServiceBinder.getInstance().setLinkEventCallBack(new ClientLinkEventCallback(new AppIdListener() {
      @Override
      public void onLinkEventAppIdUpdated(int appId) {
        appIds[0] = appId;
      }
    }));
    LinkProto.DownstreamPayload response = new LinkProto.DownstreamPayload();
    response.command = "Push.Message";
    response.errorCode = 3;
    response.errorMsg = "busy";
    response.payloadData = "hello".getBytes();
    byte[] plain = MessageNano.toByteArray(response);
    byte[] payload = Cryptor.encrypt(CompressionFactory.createCompression(1).compress(plain), SESSION_KEY);
    LinkProto.PacketHeader head = new LinkProto.PacketHeader();
    head.seqNo = 99;
    head.appId = 7;
    head.encodingType = 1;
    head.decodedPayloadLen = plain.length;
    head.encryptionMode = StreamUtils.ENCRYPTION_MODE_SESSION_KEY;
    byte[] header = MessageNano.toByteArray(head);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(StreamUtils.PACKET_TAG);
    out.write(ByteConvertUtils.shortToBytes(StreamUtils.PACKET_VERSION));
    out.write(ByteConvertUtils.intToBytes(header.length));
    out.write(ByteConvertUtils.intToBytes(payload.length));
    out.write(header);
    out.write(payload);

    PacketData packet = StreamUtils.getDownPacket(out.toByteArray());

    assertEquals(99, packet.getSeqNo());
    assertEquals("Push.Message", packet.getCommand());
    assertEquals(3, packet.getErrorCode());
    assertEquals("busy", packet.getErrorMsg());
    assertArrayEquals("hello".getBytes(), packet.getData());
    assertEquals(7, appIds[0]);

    byte[] wrongTag = out.toByteArray();
    wrongTag[0] = 0;
    assertNull(StreamUtils.getDownPacket(wrongTag));
  }

  private abstract static class AppIdListener implements LinkEventListener {
    @Override public void onLinkEventGetServiceToken() {}
    @Override public void onLinkEventInvalidPacket() {}
    @Override public void onLinkEventConnectStateChanged(int oldState, int newState) {}
    @Override public void onLinkEventInvalidServiceToken() {}
    @Override public void onLinkEventRelogin(int count, String reason) {}
    @Override public void onLinkEventIgnoreActionDueToLogoff() {}
  }

  private static class TestZtCommonInfo extends ZtCommonInfo {
    @Override public String getKpn() { return "kpn"; }
    @Override public String getKpf() { return "ANDROID_PHONE"; }
    @Override public long getUid() { return 42; }
    @Override public String getDid() { return "did"; }
    @Override public long getClientIp() { return 0; }
    @Override public String getAppVer() { return "1.0"; }
    @Override public String getVer() { return "1.0"; }
    @Override public String getLat() { return ""; }
    @Override public String getLon() { return ""; }
    @Override public String getMod() { return ""; }
    @Override public String getNet() { return ""; }
    @Override public String getSys() { return ""; }
    @Override public String getC() { return ""; }
    @Override public String getLanguage() { return "en"; }
    @Override public String getCountryCode() { return "US"; }
  }
}
