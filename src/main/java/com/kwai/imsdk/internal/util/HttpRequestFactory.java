/*
 * Builds OkHttp URLs for the API and upload hosts, a shared client configuration, a blocking JSON
 * request helper and the mapping to upload-type codes. Base URLs come from ResourceUrlResolver.
 * Any scheme or host those URLs lack is filled from test or production defaults chosen by
 * isEnvValid().
 */
package com.kwai.imsdk.internal.util;

import com.dalrario.retrofit.utils.ConvertToIOExceptionInterceptor;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceUrlResolver;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestFactory {
  
  public static HttpUrl.Builder buildApiUrl(String path) {
    Uri uri = Uri.parse(getApiBaseUrl());

    // When the configured URL has no scheme or host, isEnvValid() true picks the test host over
    // http; false picks the production host over https.
    String defaultScheme = KwaiIMManagerInternal.getDefault().isEnvValid()?"http":"https";
    String defaultHost = KwaiIMManagerInternal.getDefault().isEnvValid()?
        "api-test.example":"api.example";
    String scheme = Optional.fromNullable(uri.getScheme()).or(defaultScheme);
    String host = Optional.fromNullable(uri.getHost()).or(defaultHost);
    HttpUrl.Builder builder = new HttpUrl.Builder()
        .scheme(scheme)
        .host(host);
    // Uri.getPort() is -1 when no port is given, so the builder keeps the scheme's default port.
    if (uri.getPort() > 0) {
      builder.port(uri.getPort());
    }
    // Any path in the configured base URL is added before the requested path segments.
    if (!TextUtils.isEmpty(uri.getPath())) {
      builder.addPathSegments(uri.getPath());
    }
    builder.addPathSegments(path);
    // Only API URLs carry kpn as a query parameter; buildUploadUrl does not add it.
    builder.addQueryParameter("kpn", KwaiIMManagerInternal.getDefault().getDeviceDid());
    return builder;
  }

  public static HttpUrl.Builder buildUploadUrl(String path) {
    Uri uri = Uri.parse(ResourceUrlResolver.getSecondaryHost());

    String defaultScheme = KwaiIMManagerInternal.getDefault().isEnvValid()?"http":"https";
    String defaultHost = KwaiIMManagerInternal.getDefault().isEnvValid()?
        "upload-test.example":"upload.example";

    String scheme = Optional.fromNullable(uri.getScheme()).or(defaultScheme);
    String host = Optional.fromNullable(uri.getHost()).or(defaultHost);
    HttpUrl.Builder builder = new HttpUrl.Builder()
        .scheme(scheme)
        .host(host);
    if (uri.getPort() > 0) {
      builder.port(uri.getPort());
    }
    if (!TextUtils.isEmpty(uri.getPath())) {
      builder.addPathSegments(uri.getPath());
    }
    builder.addPathSegments(path);
    return builder;
  }

  /**
   * Same timeouts and interceptor as FileUploadHelper.buildClient, but with no cookie jar. The
   * builder is returned unbuilt so more settings can be added.
   */
  static OkHttpClient.Builder newClientBuilder() {
    return new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(new ConvertToIOExceptionInterceptor())
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS);
  }

  /**
   * Returns null on IOException or when the response fails the isSuccessful()/body() check, and the caller
   * cannot tell these cases apart.
   */
  public static <T> T executeRequest(OkHttpClient client, Request request, Class<T> clazz) {
    // Blocks the calling thread. try-with-resources closes the response on every path, including
    // the non-successful one.
    try (Response response = client.newCall(request).execute()) {
      if (response.isSuccessful() && response.body() != null) {
        String json = response.body().string();;
        return GsonUtil.fromJson(json, clazz);
      }
    } catch (IOException e) {
      MyLog.e(e);
    }
    return null;
  }

  public static String getApiBaseUrl() {
    return ResourceUrlResolver.getPrimaryHost();
  }

  /**
   * For example, 4 gives 2, and any unlisted type such as 1 gives -1.
   */
  public static int toUploadTypeCode(int assetsFileType){
    int code = -1;
    switch (assetsFileType){
      case 0:
        code = 1;
        break;
      case 5:
        code = 0;
        break;
      case 4:
        code = 2;
        break;
      default:
        code = -1;
        break;
    }
    return code;
  }
}
