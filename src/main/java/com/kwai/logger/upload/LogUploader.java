package com.kwai.logger.upload;

import android.content.Context;

import com.kwai.logger.BaseConfigurator;
import com.kwai.logger.UploadListener;
import com.kwai.logger.http.HttpClientConfig;
import com.kwai.logger.utils.KwaiLogConstant;
import com.kwai.logger.utils.LogStoreFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the log files, zipped, with a description of the device and the task, to the address
 * the remote config gives. Runs on the calling thread.
 */
public final class LogUploader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private LogUploader() {
    }

    public static void upload(Context context, UploadParams params, UploadListener listener)
            throws JSONException {
        String uploadUrl = BaseConfigurator.getConfig().uploadUrl;
        if (!HttpClientConfig.getInstance().isRemoteEnabled() || uploadUrl == null
                || uploadUrl.isEmpty()) {
            fail(listener, KwaiLogConstant.Error.NETWORK_ERROR);
            return;
        }
        File folder = LogStoreFactory.builder(params.serverUrl, "", 0).build().getRootFolder();
        File[] files = folder.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            fail(listener, KwaiLogConstant.Error.NO_LOG_FILES);
            return;
        }
        JSONObject meta = new JSONObject()
                .put("category", params.category)
                .put("deviceModel", params.deviceModel)
                .put("userId", params.userId)
                .put("deviceToken", params.deviceToken)
                .put("appVersion", params.appVersion)
                .put("deviceName", params.deviceName)
                .put("systemVersion", params.systemVersion)
                .put("networkType", params.networkType)
                .put("channel", HttpClientConfig.getInstance().getChannel())
                .put("bizName", params.bizName)
                .put("extraInfo", params.extraInfo);
        File zip = new File(context.getCacheDir(), "obiwan_upload.zip");
        try {
            zipFiles(files, zip);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("meta", meta.toString())
                    .addFormDataPart("file", zip.getName(),
                            RequestBody.create(MediaType.parse("application/zip"), zip))
                    .build();
            Request request = new Request.Builder().url(uploadUrl).post(body).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    fail(listener, KwaiLogConstant.Error.NETWORK_ERROR);
                    return;
                }
            }
            listener.onProgress(zip.length(), zip.length());
            listener.onSuccess();
        } catch (IOException | IllegalArgumentException e) {
            fail(listener, KwaiLogConstant.Error.NETWORK_ERROR);
        } finally {
            zip.delete();
        }
    }

    private static void fail(UploadListener listener, KwaiLogConstant.Error error) {
        listener.onFailure(error.getErrCode(), error.getErrMsg());
    }

    private static void zipFiles(File[] files, File zip) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
