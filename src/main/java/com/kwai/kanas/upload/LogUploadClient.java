package com.kwai.kanas.upload;

import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.uploader.ConfigProcessor;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.heartbeat.HeartbeatConfig;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.upload.response.KanasLogConfig;
import com.kwai.kanas.upload.response.KanasLogResponse;
import com.kwai.middleware.azeroth.network.ResponseCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client of the log server. The server is the first of the config's hosts; a host written
 * with its scheme is used as it is, a bare one is reached over https unless the server's settings
 * turned https off. Batches go up as the serialized BatchReportEvent, answers come back as JSON.
 */
public final class LogUploadClient implements ConfigProcessor {
    static final String UPLOAD_PATH = "/rest/log/sdk/collect";
    static final String CONFIG_PATH = "/rest/log/sdk/config";
    private static final MediaType PROTOBUF = MediaType.parse("application/octet-stream");
    private static final LogUploadClient INSTANCE = new LogUploadClient();

    private final Gson gson = new Gson();
    private volatile OkHttpClient client;
    private volatile boolean useHttps = true;
    private volatile boolean debugLoggerEnabled = true;

    private LogUploadClient() {
    }

    public static LogUploadClient getInstance() {
        return INSTANCE;
    }

    public <T> void request(Channel channel, ClientLog.BatchReportEvent batch,
            ConfigProcessor configProcessor, Class<T> responseClass, ResponseCallback callback) {
        Request request = new Request.Builder()
                .url(baseUrl() + UPLOAD_PATH + "?channel=" + channel.name())
                .post(RequestBody.create(PROTOBUF, MessageNano.toByteArray(batch)))
                .build();
        send(request, responseClass, new ResponseCallback<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(T data) {
                if (configProcessor != null && data instanceof LogResponse) {
                    configProcessor.process((LogResponse) data);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    public void requestConfig(ResponseCallback<KanasLogConfig> callback) {
        Request request = new Request.Builder().url(baseUrl() + CONFIG_PATH).get().build();
        send(request, KanasLogConfig.class, new ResponseCallback<KanasLogConfig>() {
            @Override
            public void onSuccess(KanasLogConfig data) {
                useHttps = data.useHttps;
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    /**
     * The heartbeat switch comes back with every upload.
     */
    @Override
    public void process(LogResponse response) {
        if (response instanceof KanasLogResponse) {
            HeartbeatConfig.save(config().context(), ((KanasLogResponse) response).mEnableHeartBeat,
                    HeartbeatConfig.getInterval());
        }
    }

    public void onBatchUploaded(ClientLog.BatchReportEvent batch, LogResponse response) {
        config().logger().logEvent("kanas_upload", batch.event.length + " events, next in "
                + response.nextRequestPeriodInMs + " ms");
    }

    public void onDebugLoggerDisabled() {
        debugLoggerEnabled = false;
    }

    public boolean isDebugLoggerEnabled() {
        return debugLoggerEnabled;
    }

    public void logError(Throwable throwable) {
        config().logger().logErrors(throwable);
    }

    private <T> void send(Request request, Class<T> responseClass, ResponseCallback<T> callback) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response closing = response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("log server answered " + response.code());
                    }
                    T data = gson.fromJson(response.body().string(), responseClass);
                    if (data == null) {
                        throw new IOException("log server sent no body");
                    }
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    private String baseUrl() {
        String host = config().hosts().get(0);
        if (host.startsWith("http://") || host.startsWith("https://")) {
            return host;
        }
        return (useHttps ? "https://" : "http://") + host;
    }

    private OkHttpClient client() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    KanasConfig config = config();
                    client = new OkHttpClient.Builder()
                            .connectTimeout(config.apiConnectTimeout(), TimeUnit.MILLISECONDS)
                            .writeTimeout(config.apiWriteTimeout(), TimeUnit.MILLISECONDS)
                            .readTimeout(config.apiReadTimeout(), TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    private static KanasConfig config() {
        return Kanas.get().getConfig();
    }
}
