// Stand-in for Fast Android Networking (not served): downloads a file with the served OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AndroidNetworking {
  private static final OkHttpClient CLIENT = new OkHttpClient();
  private static final Executor DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor();

  private AndroidNetworking() {
  }

  public static DownloadBuilder download(String url, String dirPath, String fileName) {
    return new DownloadBuilder(url, dirPath, fileName);
  }

  public static final class DownloadBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private Object tag;
    private Priority priority = Priority.MEDIUM;
    private Executor executor = DEFAULT_EXECUTOR;

    DownloadBuilder(String url, String dirPath, String fileName) {
      this.url = url;
      this.dirPath = dirPath;
      this.fileName = fileName;
    }

    public DownloadBuilder setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    public DownloadBuilder setPriority(Priority priority) {
      this.priority = priority;
      return this;
    }

    public DownloadBuilder setExecutor(Executor executor) {
      this.executor = executor;
      return this;
    }

    public DownloadRequest build() {
      return new DownloadRequest(this);
    }
  }

  public static final class DownloadRequest {
    private final DownloadBuilder builder;

    DownloadRequest(DownloadBuilder builder) {
      this.builder = builder;
    }

    /** Fetches the url into dirPath/fileName on the builder's executor, then tells the listener. */
    public void startDownload(DownloadListener listener) {
      builder.executor.execute(() -> {
        Request request = new Request.Builder().url(builder.url).tag(builder.tag).build();
        try (Response response = CLIENT.newCall(request).execute()) {
          if (!response.isSuccessful() || response.body() == null) {
            listener.onError(new ANError(response.code(), response.message(), null));
            return;
          }
          File file = new File(builder.dirPath, builder.fileName);
          File parent = file.getParentFile();
          if (parent != null) {
            parent.mkdirs();
          }
          try (InputStream in = response.body().byteStream();
              OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
              out.write(buffer, 0, read);
            }
          }
          listener.onDownloadComplete();
        } catch (Exception e) {
          listener.onError(new ANError(0, String.valueOf(e.getMessage()), e));
        }
      });
    }
  }
}
