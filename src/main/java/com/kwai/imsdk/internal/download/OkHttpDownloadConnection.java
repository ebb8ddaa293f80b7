package com.kwai.imsdk.internal.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.kwai.chat.components.utils.FileUtils;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One connection per url. The Request is built from requestBuilder when first needed and kept
 * until ending(), so headers added after that only apply once ending() has run.
 */
public class OkHttpDownloadConnection implements FileDownloadConnection {

    private final Request.Builder requestBuilder;
    private final OkHttpClient client;
    private Request request;
    private Response response;

    private OkHttpDownloadConnection(final Request.Builder builder,
            final OkHttpClient client) {
        this.requestBuilder = builder;
        this.client = client;
    }

    private OkHttpDownloadConnection(final String url, final OkHttpClient client) {
        this(new Request.Builder().url(url), client);
    }

    @Override
    public void addHeader(final String name, final String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public InputStream getInputStream() {
        // Valid only after execute() has stored a response with a body; otherwise this throws
        // IllegalStateException.
        if (response == null || response.body() == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        if (request == null) {
            // Built here so request headers can be read before execute() runs.
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Null until execute() has run.
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        // A server header that yields a non-empty result from FileDownloadUtils.parseContentDisposition is passed
        // through. Otherwise a header is built from the last URL path segment. Any exception,
        // including a null response, leaves the name empty and falls through.
        if ("Content-Disposition".equals(name)) {
            String fileName = "";
            try {
                if (!TextUtils.isEmpty(FileDownloadUtils.parseContentDisposition(response.header(name)))) {
                    return response.header(name);
                }
                List<String> pathSegments = response.request().url().pathSegments();
                fileName = pathSegments.get(pathSegments.size() - 1);
            } catch (Exception ignored) {
            }
            return "attachment; filename=\"" + buildFileName(fileName) + "\"";
        } else {
            return response == null ? null : response.header(name);
        }

    }

    private String buildFileName(String fileName) {
        // This call takes the other branch, so there is no recursion. With no response it yields
        // null.
        String contentType = getResponseHeaderField("Content-Type");
        String fileExt = FileUtils.getFileExt(fileName);
        // A name that has its own extension is kept, and an empty name becomes "<millis>.apk".
        // Otherwise the name is replaced by the current time plus an extension from the MIME type:
        // "image/png" gives "<millis>.png", and an unknown type gives ".apk".
        if (TextUtils.isEmpty(contentType) || !TextUtils.isEmpty(fileExt)) {
            return TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".apk" : fileName;
        } else {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String suffix = mimeTypeMap.getExtensionFromMimeType(contentType);
            return System.currentTimeMillis() + (!TextUtils.isEmpty(suffix) ? ("." + suffix) : ".apk");
        }
    }

    /**
     * Downloads carry no body, so any method that needs one (POST, PUT) is refused.
     */
    @Override
    public boolean setRequestMethod(String method) {
        if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) {
            return false;
        }
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public boolean dispatchAddResumeOffset(String name, long value) {
        // No resume offset is ever handled here.
        return false;
    }

    @Override
    public void execute() throws IOException {
        if (request == null) {
            request = requestBuilder.build();
        }

        response = client.newCall(request).execute();
    }

    @Override
    public int getResponseCode() {
        if (response == null) {
            throw new IllegalStateException("Please invoke #execute first!");
        }

        return response.code();
    }

    /**
     * Closes any body and clears both fields, so the next execute() rebuilds the request from the
     * builder.
     */
    @Override
    public void ending() {
        request = null;

        if (response != null && response.body() != null) {
            response.body().close();
        }
        response = null;
    }

    public static class OkHttpConnectionFactory implements FileDownloadHelper.ConnectionCreator {
        private final Object lock = new Object();
        private OkHttpClient client;
        private OkHttpClient.Builder clientBuilder;

        public OkHttpConnectionFactory() {
        }

        public OkHttpConnectionFactory(OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
        }

        @Override
        public FileDownloadConnection create(String url) {
            // Double-checked so that every connection shares one client. The builder is used once
            // and then dropped; a null builder gives a default OkHttpClient.
            if (client == null) {
                synchronized (lock) {
                    if (client == null) {
                        client = clientBuilder != null ? clientBuilder.build() : new OkHttpClient();
                        clientBuilder = null;
                    }
                }
            }

            return new OkHttpDownloadConnection(url, client);
        }
    }
}
