/*
 * Stand-in for the messaging SDK's long-link (chat) server, which can't be had. It speaks the link
 * as the SDK's own StreamUtils writes and reads it: the 0xABCD frame with version, header and
 * payload lengths, the PacketHeader, Upstream and Downstream payloads, and AES keyed by the token
 * security (Basic.Register) or by the session key that the register answer gives. Who a user is
 * comes from the service token that the API stand-in gave at log-in. It keeps the messages sent
 * while it runs, answers pulls and the session list from them, pushes each message to its
 * receiver while that user is linked, and tells both users' linked apps to sync their session
 * lists.
 */
package com.dalrario.standin.link;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.c.b.LinkProto;
import com.kuaishou.proto.im.client.nano.ImConfigProto;
import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.proto.model.ProtoMessages;
import com.kwai.chat.kwailink.session.utils.StreamUtils;
import com.kwai.chat.kwailink.utils.compress.CompressionFactory;
import com.kwai.chat.kwailink.utils.cryptor.Cryptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class LinkServer {

  /** The link's code for a service token that the server doesn't know. */
  private static final int TOKEN_INVALID = 10004;
  /** The link's code for a request that comes before Basic.Register. */
  private static final int NOT_REGISTERED = 10018;

  private final int requestedPort;
  private final Function<String, String> userIdOfToken;
  private final Function<String, String> securityOfToken;
  /** The messages of each conversation, keyed by its two user ids, in seq order from 1. */
  private final Map<String, List<MessageProto.ForwardItem>> conversations = new HashMap<>();
  private final Map<String, Set<Link>> linked = new ConcurrentHashMap<>();
  private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
  private final AtomicLong ids = new AtomicLong();
  private final SecureRandom random = new SecureRandom();
  private ServerSocket server;

  /**
   * @param port            0 takes any free port
   * @param userIdOfToken   the user of a service token, or null
   * @param securityOfToken the token security that the log-in gave with that token (Base64, as the
   *                        app hands it to the link)
   */
  public LinkServer(int port, Function<String, String> userIdOfToken, Function<String, String> securityOfToken) {
    this.requestedPort = port;
    this.userIdOfToken = userIdOfToken;
    this.securityOfToken = securityOfToken;
  }

  public void start() throws IOException {
    server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(() -> {
      while (!server.isClosed()) {
        try {
          Link link = new Link(server.accept());
          new Thread(link::run, "link-" + link.socket.getPort()).start();
        } catch (IOException e) {
          return;
        }
      }
    }, "LinkServer");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public void stop() {
    try {
      server.close();
      for (Socket socket : sockets) {
        socket.close();
      }
    } catch (IOException e) {
      // closing anyway
    }
  }

  public int port() {
    return server.getLocalPort();
  }

  /** Args: the port, then one token=userId:security per user. */
  public static void main(String[] args) throws IOException {
    Map<String, String[]> users = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split("=", 2);
      users.put(pair[0], pair[1].split(":", 2));
    }
    LinkServer server = new LinkServer(Integer.parseInt(args[0]),
        token -> users.containsKey(token) ? users.get(token)[0] : null,
        token -> users.containsKey(token) ? users.get(token)[1] : null);
    server.start();
    System.out.println("link server on 127.0.0.1:" + server.port());
  }

  private List<MessageProto.ForwardItem> conversation(String user, String other) {
    String key = user.compareTo(other) < 0 ? user + "-" + other : other + "-" + user;
    synchronized (conversations) {
      return conversations.computeIfAbsent(key, k -> new ArrayList<>());
    }
  }

  private static ProtoMessages.Counter counter(int appId, String userId) {
    ProtoMessages.Counter counter = new ProtoMessages.Counter();
    counter.index = appId;
    counter.count = Long.parseLong(userId);
    return counter;
  }

  /** The messages of a conversation with after < seq <= upTo, at most count of them (0: all), the last ones or the first. */
  private static MessageProto.ForwardItem[] between(List<MessageProto.ForwardItem> kept, long after, long upTo, int count, boolean last) {
    synchronized (kept) {
      int from = (int) Math.max(0, after);
      int to = (int) Math.min(kept.size(), upTo);
      if (count > 0 && to - from > count) {
        from = last ? to - count : from;
        to = from + count;
      }
      return from < to ? kept.subList(from, to).toArray(new MessageProto.ForwardItem[0]) : new MessageProto.ForwardItem[0];
    }
  }

  /** One linked app: its user, once registered, and the session key that its packets use. */
  private class Link {
    final Socket socket;
    DataOutputStream out;
    String userId;
    byte[] sessionKey;
    int appId;

    Link(Socket socket) {
      this.socket = socket;
    }

    void run() {
      sockets.add(socket);
      try {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        while (true) {
          if (in.readShort() != (short) 0xABCD) {
            throw new IOException("not a link packet");
          }
          in.readShort();
          byte[] header = new byte[in.readInt()];
          byte[] payload = new byte[in.readInt()];
          in.readFully(header);
          in.readFully(payload);
          receive(LinkProto.PacketHeader.parseFrom(header), payload);
        }
      } catch (IOException e) {
        // the app closed the link, or sent what isn't the link's
      } finally {
        sockets.remove(socket);
        if (userId != null) {
          linked.get(userId).remove(this);
        }
        try {
          socket.close();
        } catch (IOException e) {
          // closed
        }
      }
    }

    private void receive(LinkProto.PacketHeader head, byte[] payload) throws IOException {
      appId = head.appId;
      byte[] key = null;
      String user = userId;
      if (head.encryptionMode == StreamUtils.ENCRYPTION_MODE_SERVICE_TOKEN) {
        String token = head.tokenInfo == null ? null : new String(head.tokenInfo.token, StandardCharsets.UTF_8);
        user = token == null ? null : userIdOfToken.apply(token);
        String security = user == null ? null : securityOfToken.apply(token);
        key = security == null ? null : Base64.getDecoder().decode(security);
      } else if (head.encryptionMode == StreamUtils.ENCRYPTION_MODE_SESSION_KEY) {
        key = sessionKey;
      }
      byte[] plain = head.encryptionMode == StreamUtils.ENCRYPTION_MODE_NONE ? payload : Cryptor.decrypt(payload, key);
      if (plain == null) {
        int code = head.encryptionMode == StreamUtils.ENCRYPTION_MODE_SESSION_KEY ? NOT_REGISTERED : TOKEN_INVALID;
        send(head.seqNo, "", code, null, null, StreamUtils.ENCRYPTION_MODE_NONE, null);
        return;
      }
      plain = CompressionFactory.createCompression(head.encodingType).decompress(plain, head.decodedPayloadLen);
      LinkProto.UpstreamPayload up = LinkProto.UpstreamPayload.parseFrom(plain);
      if (up.command.startsWith("Push.")) {
        return; // the app's ack of a push
      }
      if ("Basic.Register".equals(up.command)) {
        userId = user;
        sessionKey = new byte[16];
        random.nextBytes(sessionKey);
        linked.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(this);
      } else if ("Basic.Unregister".equals(up.command) && userId != null) {
        linked.get(userId).remove(this);
      }
      send(head.seqNo, up.command, 0, answer(up), up.subBiz, head.encryptionMode, key);
      if ("Message.Send".equals(up.command)) {
        // After the answer, so that the sender has its message's seq before it syncs.
        syncSessions(up.subBiz, userId, MessageProto.ForwardItem.parseFrom(up.payloadData).alias);
      }
    }

    private byte[] answer(LinkProto.UpstreamPayload up) throws IOException {
      switch (up.command) {
        case "Basic.Register": {
          LinkProto.RegisterResponse response = new LinkProto.RegisterResponse();
          response.sessKey = sessionKey;
          response.instanceId = ids.incrementAndGet();
          return MessageNano.toByteArray(response);
        }
        case "Basic.Handshake":
        case "Basic.Ping":
          return MessageNano.toByteArray(new LinkProto.HandshakeResponse());
        case "Basic.KeepAlive":
          return MessageNano.toByteArray(new LinkProto.KeepAliveResponse());
        case "Basic.ClientConfigGet":
          return MessageNano.toByteArray(new ImConfigProto.ClientConfigResponse());
        case "Message.Session":
          return MessageNano.toByteArray(sessions());
        case "Message.Send":
          return MessageNano.toByteArray(keep(MessageProto.ForwardItem.parseFrom(up.payloadData), up.subBiz));
        case "Message.PullOld": {
          MessageProto.PullOldRequest request = MessageNano.mergeFrom(new MessageProto.PullOldRequest(), up.payloadData);
          MessageProto.Batch batch = new MessageProto.Batch();
          batch.items = between(conversation(userId, String.valueOf(request.user.count)),
              request.first, request.second, request.count, true);
          return MessageNano.toByteArray(batch);
        }
        case "Message.PullNew": {
          MessageProto.Info request = MessageNano.mergeFrom(new MessageProto.Info(), up.payloadData);
          MessageProto.EntryBatch batch = new MessageProto.EntryBatch();
          batch.items = between(conversation(userId, String.valueOf(request.owner.count)),
              request.start, Long.MAX_VALUE, request.mode, false);
          return MessageNano.toByteArray(batch);
        }
        default:
          return null;
      }
    }

    /** Keeps a sent message under the next seq of its conversation and pushes it to the receiver. */
    private MessageProto.SendResponse keep(MessageProto.ForwardItem item, String subBiz) throws IOException {
      String to = item.alias;
      item.owner = counter(appId, userId);
      List<MessageProto.ForwardItem> kept = conversation(userId, to);
      synchronized (kept) {
        item.rowId = kept.size() + 1;
        item.groupId = System.currentTimeMillis();
        kept.add(item);
      }
      MessageProto.SendResponse response = new MessageProto.SendResponse();
      response.messageId = item.parentId; // the client seq, by which the app finds its message
      response.seq = item.rowId;
      response.timestamp = item.groupId;
      byte[] push = MessageNano.toByteArray(item);
      for (Link link : linked.getOrDefault(to, Collections.emptySet())) {
        link.send(ids.incrementAndGet(), "Push.Message", 0, push, subBiz, StreamUtils.ENCRYPTION_MODE_SESSION_KEY, link.sessionKey);
      }
      return response;
    }

    /** Tells the users' linked apps that their session lists changed, so that they sync them. */
    private void syncSessions(String subBiz, String... users) throws IOException {
      for (String user : users) {
        for (Link link : linked.getOrDefault(user, Collections.emptySet())) {
          link.send(ids.incrementAndGet(), "Push.SyncSession", 0, null, subBiz, StreamUtils.ENCRYPTION_MODE_SESSION_KEY, link.sessionKey);
        }
      }
    }

    /** The user's conversations, each with its other user, its max seq and its last message. */
    private MessageProto.Report sessions() {
      List<MessageProto.PushMessage> records = new ArrayList<>();
      synchronized (conversations) {
        for (Map.Entry<String, List<MessageProto.ForwardItem>> entry : conversations.entrySet()) {
          String[] users = entry.getKey().split("-");
          List<MessageProto.ForwardItem> kept = entry.getValue();
          if ((users[0].equals(userId) || users[1].equals(userId)) && !kept.isEmpty()) {
            MessageProto.PushMessage record = new MessageProto.PushMessage();
            record.user = counter(appId, users[0].equals(userId) ? users[1] : users[0]);
            synchronized (kept) {
              record.updateTime = kept.size();
              record.events = new MessageProto.ForwardItem[]{kept.get(kept.size() - 1)};
            }
            records.add(record);
          }
        }
      }
      MessageProto.Report report = new MessageProto.Report();
      report.records = records.toArray(new MessageProto.PushMessage[0]);
      report.done = true;
      report.header = new ProtoMessages.TimeValue();
      report.header.value = System.currentTimeMillis();
      return report;
    }

    private synchronized void send(long seq, String command, int errorCode, byte[] data, String subBiz,
                                   int encryptionMode, byte[] key) throws IOException {
      LinkProto.DownstreamPayload down = new LinkProto.DownstreamPayload();
      down.command = command;
      down.seqId = seq;
      down.errorCode = errorCode;
      if (data != null) {
        down.payloadData = data;
      }
      if (subBiz != null) {
        down.subBiz = subBiz;
      }
      byte[] payload = MessageNano.toByteArray(down);
      LinkProto.PacketHeader head = new LinkProto.PacketHeader();
      head.appId = appId;
      head.seqNo = seq;
      head.decodedPayloadLen = payload.length;
      head.encryptionMode = encryptionMode;
      if (encryptionMode != StreamUtils.ENCRYPTION_MODE_NONE) {
        payload = Cryptor.encrypt(payload, key);
      }
      byte[] header = MessageNano.toByteArray(head);
      out.writeShort(0xABCD);
      out.writeShort(StreamUtils.PACKET_VERSION);
      out.writeInt(header.length);
      out.writeInt(payload.length);
      out.write(header);
      out.write(payload);
      out.flush();
    }
  }
}
