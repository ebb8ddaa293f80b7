package com.dalrario.kwik.webview.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.io.FileExtensions;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Publishes an image a page names: it is downloaded into the app's files and opened on the
 * publish screen.
 */
public final class ImagePublisher {
  private static final OkHttpClient CLIENT = new OkHttpClient();

  private ImagePublisher() {
  }

  @SuppressLint("CheckResult")
  public static void publish(String imageUrl) {
    if (!UrlValidator.isValidUrl(imageUrl)) {
      return;
    }
    Observable.fromCallable(() -> download(imageUrl))
        .subscribeOn(KwaiSchedulers.NETWORKING)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(ImagePublisher::openPublish, ErrorHandler::handleError);
  }

  private static File download(String imageUrl) throws IOException {
    String extension = FileExtensions.getExtension(imageUrl);
    File file = new File(AppDirectories.getFilesDir(),
        imageUrl.hashCode() + (TextUtils.isEmpty(extension) ? "" : "." + extension));
    try (Response response = CLIENT.newCall(new Request.Builder().url(imageUrl).build()).execute()) {
      if (!response.isSuccessful() || response.body() == null) {
        throw new IOException("download failed: " + response.code());
      }
      try (InputStream in = response.body().byteStream();
           OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
      }
    }
    return file;
  }

  private static void openPublish(File file) {
    HostActivity activity = Activities.getCurrentActivity();
    if (activity == null) {
      return;
    }
    activity.startActivity(ModuleLoader.getModule(PublishModuleBridge.class)
        .buildPublishIntent(new PublishIntentParams(file)));
  }
}
