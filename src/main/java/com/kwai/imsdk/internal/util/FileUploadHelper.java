/*
 * Uploads a local file with OkHttp and reports the result to an UploadManager.FileUploadListener
 * as negative error codes, progress percentages or the uri returned by the server. uploadFile
 * takes the path through resolveFile, wraps the file in the streaming body from createRequestBody,
 * and adds MD5, type and target headers in buildUploadRequest. It then enqueues the call on a
 * client from buildClient, whose cookie jar sends the token, user id and device id cookies for
 * whatever host is requested. After a successful upload, each ProgressListener in the static list
 * gets the path and uri. checkResourceConfig uses the same client setup for a GET and passes the
 * raw response body to a ResourceConfigListener.
 */
package com.kwai.imsdk.internal.util;

import com.dalrario.retrofit.utils.ConvertToIOExceptionInterceptor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.chat.components.utils.MD5Utils;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceUrlResolver;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

import io.reactivex.functions.Cancellable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadHelper {

  /**
   * Content type reported by every body that uploadFile builds.
   */
  private static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
  public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

  /**
   * Returns a handle that runs cancel() on the enqueued Call. Returns null when nothing was enqueued:
   * an empty or unresolvable path, a non-local path already reported as success, or a failure
   * while building the request.
   */
  public static Cancellable uploadFile(String targetId, int targetType, String path, final
  UploadManager.FileUploadListener fileUploadListener) {
    // The token is read once here and captured by the client's cookie jar. A token changed after
    // this point is not sent for this upload.
    final String serviceToken = KwaiIMManagerInternal.getDefault().getServiceToken();
    // A null file means resolveFile has already notified the listener, either with -100 or with
    // onSuccess for a non-local path, so nothing more is reported.
    File file = resolveFile(path, fileUploadListener);
    if (file == null) {
      return null;
    }

    RequestBody requestBody = createRequestBody(OCTET_STREAM_TYPE, file, fileUploadListener);
    final String userId = KwaiIMManagerInternal.getDefault().getUserId();
    // Becomes the download-verify-type header: 0 maps to 1, 5 to 0, 4 to 2, and any other type to
    // -1.
    int uploadType = HttpRequestFactory.toUploadTypeCode(targetType);
    Request uploadRequest;
    try {
      uploadRequest = buildUploadRequest(requestBody, file.getAbsolutePath(), targetId,
              uploadType);
      final OkHttpClient client = buildClient(serviceToken, userId, KwaiIMManagerInternal.getDefault().getDid());

      Call call = client.newCall(uploadRequest);
      call.enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          MyLog.e("FileResourceHelper", e);
          // -108 covers both transport failures and responses that have no body.
          fileUploadListener.onError(-108);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          try {
            String jsonString = null;
            if (response == null || response.body() == null) {
              fileUploadListener.onError(-108);
              return;
            }
            jsonString = response.body().string();
            if (response.isSuccessful()) {
              // If the body is not JSON or has no "uri", the JSONException below is only printed,
              // and no listener method runs for this upload.
              JSONObject json = new JSONObject(jsonString);
              String uri = json.getString("uri");
              if (TextUtils.isEmpty(uri)) {
                fileUploadListener.onError(-105);
              } else {
                fileUploadListener.onSuccess(uri);
                // Listeners get the caller's original path string, not the resolved absolute path.
                notifyListeners(userId, path, uri);
              }
            } else {
              // Other responses report the negated code() value, so 413 becomes -413. For 401,
              // onCancel is also called after onError.
              fileUploadListener.onError(-response.code());
              if (response.code() == 401) {
                fileUploadListener.onCancel();
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
      // Cancelling makes OkHttp report onFailure for the call, which reaches the listener as -108.
      return () -> call.cancel();
    } catch (FileNotFoundException e) {
      MyLog.e(e);
      // A FileNotFoundException while building the request gives -114. Any other IOException, or a
      // missing MD5 algorithm, gives -106.
      fileUploadListener.onError(-114);
    } catch (IOException e) {
      MyLog.e(e);
      fileUploadListener.onError(-106);
    } catch (NoSuchAlgorithmException e) {
      MyLog.e(e);
      fileUploadListener.onError(-106);
    }

    return null;
  }

  /**
   * Returns the file to upload, or null once the listener has been told the outcome. An empty
   * path, or one whose Uri has no path part, gives -100. A path that ResourceUrlResolver does not
   * treat as local is reported back as the success result. The file's existence is not checked
   * here.
   */
  public static File resolveFile(String path, UploadManager.FileUploadListener
          uploadListener) {
    if (TextUtils.isEmpty(path)) {
      uploadListener.onError(-100);
      return null;
    }
    if (!ResourceUrlResolver.isLocalPath(path)) {
      uploadListener.onSuccess(path);
      return null;
    }
    final String localImagePath = Uri.parse(path).getPath();
    if (localImagePath == null) {
      uploadListener.onError(-100);
      return null;
    }

    String fileAbsolutePath = new File(localImagePath).getAbsolutePath();
    File file = new File(fileAbsolutePath);
    return file;
  }

  /**
   * Three cookies scoped to the given host: "<sdkName>_st" holding the token, userId and did.
   * OkHttp's Cookie.Builder throws on a null value, so all three arguments must be non-null.
   */
  public static List<Cookie> buildCookies(String host, String st, String userId, String did) {
    List<Cookie> cookies = new ArrayList<>();
    cookies.add(new Cookie.Builder()
            .domain(host)
            .name(String.format("%s_st", KwaiIMManagerInternal.getDefault().getSdkName()))
            .value(st)
            .build());
    cookies.add(new Cookie.Builder()
            .domain(host)
            .name("userId")
            .value(userId)
            .build());
    cookies.add(new Cookie.Builder()
            .domain(host)
            .name("did")
            .value(did)
            .build());

    return cookies;
  }

  /**
   * Streams the file in reads of at most 2048 bytes and reports the cumulative percentage after
   * each write. For example, a 10000-byte file reports 20.48 after the first read and 100 after
   * the last.
   */
  private static RequestBody createRequestBody(final MediaType mediaType, final File file,
                                               final UploadManager.FileUploadListener listener) {
    return new RequestBody() {
      @Override
      public MediaType contentType() {
        return mediaType;
      }

      @Override
      public long contentLength() {
        return file.length();
      }

      @Override
      public void writeTo(BufferedSink sink) {  // 这里有可以监听上传进度
        try (Source source = Okio.source(file)) {
          Buffer buf = new Buffer();

          long totalLength = contentLength();
          long totalReadBytes = 0;
          long readBytes;

          while ((readBytes = source.read(buf, 2048)) != -1) {
            sink.write(buf, readBytes);
            totalReadBytes += readBytes;

            // For an empty file totalLength is 0, but this line never runs because the first read
            // returns -1.
            float progress = totalReadBytes * 100.0F / totalLength;
            listener.onProgress(progress);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    };
  }

  /**
   * Builds the POST to rest/v2/app/upload on the API host. Content-MD5 is the Base64 of the digest
   * that MD5Utils computes for the path, with NO_WRAP so the header has no line breaks.
   */
  private static Request buildUploadRequest(RequestBody requestBody, String fileAbsolutePath,
                                            String receiver, int uploadType) throws IOException,
          NoSuchAlgorithmException {
    HttpUrl url = HttpRequestFactory.buildApiUrl("rest/v2/app/upload")
            .build();
    String ext = CharSequenceUtils.orEmpty(FileUtils.getFileExt(fileAbsolutePath)).toLowerCase();
    String mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(ext);
    return new Request.Builder()
            .url(url.url())
            .post(requestBody)
            .addHeader("Content-MD5", Base64.encodeToString(MD5Utils.getFileMD5Digest(fileAbsolutePath),
                    Base64.NO_WRAP))
            .addHeader("Content-Type", Optional.fromNullable(mime).or("*/*"))
            .addHeader("download-verify-type", String.valueOf(uploadType))
            .addHeader("target", receiver)
            .addHeader("file-type", "." + ext)
            .addHeader("app-id", KwaiIMManagerInternal.getDefault().getAppKey())
            .addHeader("kpn", KwaiIMManagerInternal.getDefault().getDeviceDid())
            .build();
  }

  /**
   * Builds a new client on every call. Its cookie jar ignores Set-Cookie and sends the three
   * buildCookies values for the request's host. Timeouts are 30 s to connect and 60 s to read or
   * write, the same as HttpRequestFactory.newClientBuilder.
   */
  static OkHttpClient buildClient(final String st, final String userId, final String did) {
    return new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
              @Override
              public List<Cookie> loadForRequest(HttpUrl url) {
                return buildCookies(url.host(), st, userId, did);
              }

              @Override
              public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
              }
            })
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new ConvertToIOExceptionInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
  }


  /**
   * GETs config/resource/check with version and appId as query parameters, and a null appId is
   * sent as the text "null". Only a successful response with a body reaches the listener, as the
   * raw string. Failures and other responses are dropped without a callback.
   */
  public static void checkResourceConfig(final int version,
                                         String appId,
                                         final String st, final String userId, final String
                                                 did, final ResourceConfigListener listener) {
    HttpUrl url = HttpRequestFactory.buildApiUrl("config/resource/check")
            .addQueryParameter("version", String.valueOf(version))
            .addQueryParameter("appId", String.valueOf(appId))
            .build();
    final Request request = new Request.Builder()
            .url(url.url())
            .build();

    buildClient(st, userId, did)
            .newCall(request)
            .enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                // do nothing
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                // The other branch closes the response itself; on success, body.string() reads the
                // body and closes it.
                if (response.isSuccessful() && response.body() != null) {
                  ResponseBody body = response.body();
                  listener.onUpdateResourceConfig(body.string());
                } else {
                  response.close();
                }
              }
            });

  }

  /**
   * Static and shared by all uploads; notifyListeners walks it on OkHttp's callback thread after a
   * successful upload.
   */
  private static final List<ProgressListener> progressListeners = new ArrayList<>();


  private static void notifyListeners(String userId, String path, String uri) {
    for (ProgressListener listener : progressListeners) {
      listener.onUploaded(userId, path, uri);
    }
  }

  public interface ProgressListener {
    void onUploaded(String userId, String path, String uri);
  }

  public interface ResourceConfigListener {
    void onUpdateResourceConfig(String resourceConfig);
  }
}
