// Stand-in for the app's API server (its real one can't be had): answers the paths that the
// app's Retrofit services name, and the log paths, on this machine's loopback. The state lives in
// memory, loaded at start from a JSON data file (api-data.json beside this class, or one named on
// the command line); the files that answers point at are served under /files/.
package com.dalrario.standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer {
  static final Gson GSON = new Gson();

  /** One answer: builds the reply body (without "result") from the call. */
  interface Handler {
    JsonObject handle(Call call) throws IOException;
  }

  /** A result code other than 1, with its message, as the app's checks read it. */
  static final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private final HttpServer server;
  private final Map<String, Handler> handlers = new HashMap<>();
  private final Map<String, String> sessions = new ConcurrentHashMap<>();
  private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
  private final Map<String, Integer> logEntries = new ConcurrentHashMap<>();
  private final File filesDir;
  final State state;

  public ApiServer(int port, File dataFile) throws IOException {
    JsonObject data;
    try (InputStream in = dataFile == null
        ? ApiServer.class.getResourceAsStream("api-data.json") : new FileInputStream(dataFile)) {
      data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
    filesDir = dataFile == null ? null : new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    state = new State(data);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.setExecutor(Executors.newCachedThreadPool(task -> {
      Thread thread = new Thread(task, "api-stand-in");
      thread.setDaemon(true);
      return thread;
    }));
    server.createContext("/", this::serve);
    FeedApi.register(this);
    UserApi.register(this);
    MediaApi.register(this);
    ConfigApi.register(this);
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** The id of the user whose live log-in token this is, or null. */
  public String userIdOfToken(String token) {
    return token == null ? null : sessions.get(token);
  }

  /** The security that the log-in gave with a live token (its kwaigo.api_client_salt), or null. */
  public String securityOfToken(String token) {
    return userIdOfToken(token) == null ? null : UserApi.md5("pt-" + token);
  }

  /** Usage: ApiServer port [data file]. Prints the port, then each phone code it makes. */
  public static void main(String[] args) throws Exception {
    ApiServer server = new ApiServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
    server.start();
    System.out.println("API stand-in on 127.0.0.1:" + server.port());
  }

  void on(String path, Handler handler) {
    handlers.put(path, handler);
  }

  String newSession(String userId) {
    String token = "st-" + userId + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
    sessions.put(token, userId);
    return token;
  }

  void endSession(String token) {
    if (token != null) {
      sessions.remove(token);
    }
  }

  /** Keeps an uploaded file and gives the name it is served under. */
  String keepUpload(String name, byte[] bytes) {
    String key = "u" + (uploads.size() + 1) + "-" + (name == null ? "file" : name.replaceAll("[^\\w.-]", "_"));
    uploads.put(key, bytes);
    return key;
  }

  /** The entries of the log batches that came to the path (as "log/sdk/collect"). */
  public int logEntries(String path) {
    return logEntries.getOrDefault(path, 0);
  }

  /** The entries of a log batch, as the app's log and Kanas write one: its messages in field 1. */
  static int batchEntries(byte[] batch) {
    int count = 0;
    int[] at = {0};
    while (at[0] < batch.length) {
      long tag = varint(batch, at);
      int type = (int) tag & 7;
      // A varint is read whole; 8 or 4 fixed bytes, or a length's bytes, are skipped.
      long value = type == 1 ? 8 : type == 5 ? 4 : varint(batch, at);
      at[0] += type == 0 ? 0 : (int) value;
      if (tag >>> 3 == 1) {
        count++;
      }
    }
    return count;
  }

  private static long varint(byte[] bytes, int[] at) {
    long value = 0;
    for (int shift = 0; ; shift += 7) {
      byte b = bytes[at[0]++];
      value |= (long) (b & 0x7f) << shift;
      if (b >= 0) {
        return value;
      }
    }
  }

  private void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().trim();
    try {
      if (path.startsWith("/files/")) {
        serveFile(exchange, path.substring("/files/".length()));
        return;
      }
      Call call = new Call(this, exchange);
      String key = path.startsWith("/rest/") ? path.substring("/rest/".length()) : path.substring(1);
      Handler handler = handlers.get(key);
      if (handler == null) {
        reply(exchange, 404, "{\"result\":0,\"error_msg\":\"no such path\"}");
        return;
      }
      if (key.startsWith("log/") || key.contains("/log/")) {
        // The app's log comes as a form field, Kanas's as the body.
        logEntries.merge(key, batchEntries(call.get("log") != null
            ? Base64.getDecoder().decode(call.get("log")) : call.body), Integer::sum);
      }
      JsonObject body;
      try {
        synchronized (state) {
          body = handler.handle(call);
        }
        if (!body.has("result")) {
          body.addProperty("result", 1);
        }
      } catch (ApiError e) {
        body = new JsonObject();
        body.addProperty("result", e.code);
        body.addProperty("error_msg", e.getMessage());
      }
      reply(exchange, 200, GSON.toJson(body));
    } catch (RuntimeException | IOException e) {
      e.printStackTrace();
      reply(exchange, 500, "{\"result\":0,\"error_msg\":\"" + e + "\"}");
    }
  }

  private void serveFile(HttpExchange exchange, String name) throws IOException {
    byte[] bytes = fileBytes(name);
    if (bytes == null) {
      reply(exchange, 404, "");
      return;
    }
    exchange.getResponseHeaders().set("Content-Type", contentType(name));
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** An upload, a file of the data's files folder, or a zip that the data lists. */
  byte[] fileBytes(String name) throws IOException {
    if (uploads.containsKey(name)) {
      return uploads.get(name);
    }
    if (state.zips.has(name)) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
        for (JsonElement entry : state.zips.getAsJsonArray(name)) {
          // "name=file" packs a file of the data under another name; "name" packs it as it is.
          String[] names = entry.getAsString().split("=", 2);
          zip.putNextEntry(new ZipEntry(names[0]));
          byte[] content = fileBytes(names[names.length - 1]);
          zip.write(content == null ? new byte[0] : content);
          zip.closeEntry();
        }
      }
      return bytes.toByteArray();
    }
    if (name.contains("/") || name.contains("..")) {
      return null;
    }
    if (filesDir != null && new File(filesDir, name).isFile()) {
      return Files.readAllBytes(new File(filesDir, name).toPath());
    }
    try (InputStream in = ApiServer.class.getResourceAsStream("files/" + name)) {
      return in == null ? null : in.readAllBytes();
    }
  }

  private static String contentType(String name) {
    return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
        : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".wav") ? "audio/wav"
        : name.endsWith(".zip") ? "application/zip" : name.endsWith(".json") ? "application/json"
        : "application/octet-stream";
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
    exchange.close();
  }

  /** One request: its query, form and multipart fields, its files, its user and its host. */
  static final class Call {
    final ApiServer server;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, List<String>> lists = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final byte[] body;
    final Map<String, String> fileNames = new HashMap<>();
    final String host;
    final String token;
    final String userId;

    Call(ApiServer server, HttpExchange exchange) throws IOException {
      this.server = server;
      String hostHeader = exchange.getRequestHeaders().getFirst("Host");
      host = hostHeader != null ? hostHeader : "127.0.0.1:" + server.port();
      parseForm(exchange.getRequestURI().getRawQuery());
      body = exchange.getRequestBody().readAllBytes();
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("multipart/")) {
        parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
      } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
        parseForm(new String(body, StandardCharsets.UTF_8));
      }
      String st = params.get("kwaigo.api_st");
      String fromToken = server.userIdOfToken(st);
      // Multipart calls carry no token: the user named by "ud" passes while one of its sessions lives.
      if (fromToken == null && st == null && params.get("ud") != null
          && server.sessions.containsValue(params.get("ud"))) {
        fromToken = params.get("ud");
        for (Map.Entry<String, String> session : server.sessions.entrySet()) {
          if (session.getValue().equals(fromToken)) {
            st = session.getKey();
          }
        }
      }
      token = st;
      userId = fromToken;
    }

    private void parseForm(String form) {
      if (form == null || form.isEmpty()) {
        return;
      }
      for (String pair : form.split("&")) {
        int eq = pair.indexOf('=');
        String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
        String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        params.put(name, value);
        lists.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
      }
    }

    private void parseMultipart(byte[] body, String boundary) {
      String text = new String(body, StandardCharsets.ISO_8859_1);
      String marker = "--" + boundary.replace("\"", "");
      for (String part : text.split(Pattern.quote(marker))) {
        int split = part.indexOf("\r\n\r\n");
        if (split < 0) {
          continue;
        }
        String headers = part.substring(0, split);
        String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
        Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
        if (!name.find()) {
          continue;
        }
        Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
        if (file.find()) {
          files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
          fileNames.put(name.group(1), file.group(1));
        } else {
          String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
          // A String @Part goes through the Gson converter, so it comes as a JSON string.
          if (headers.contains("application/json") && value.startsWith("\"")) {
            value = JsonParser.parseString(value).getAsString();
          }
          params.put(name.group(1), value);
        }
      }
    }

    String get(String name) {
      return params.get(name);
    }

    String get(String name, String fallback) {
      String value = params.get(name);
      return value == null || value.isEmpty() ? fallback : value;
    }

    int getInt(String name, int fallback) {
      try {
        return Integer.parseInt(params.get(name));
      } catch (RuntimeException e) {
        return fallback;
      }
    }

    /** The several values of a list field (statusIdList=a&statusIdList=b), or one comma-joined. */
    List<String> getList(String name) {
      List<String> values = new ArrayList<>();
      for (String value : lists.getOrDefault(name, Collections.emptyList())) {
        for (String one : value.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
          if (!one.trim().isEmpty()) {
            values.add(one.trim());
          }
        }
      }
      return values;
    }

    /** The caller's user id; a call without a live token ends with 109, as the app expects. */
    String user() {
      if (userId == null) {
        throw new ApiError(109, "Please log in again");
      }
      return userId;
    }

    /** Where a file of the data or an upload is served, on the host that the call came to. */
    String url(String file) {
      if (file == null || file.isEmpty()) {
        return "";
      }
      return file.startsWith("http") ? file : "http://" + host + "/files/" + file;
    }
  }
}
