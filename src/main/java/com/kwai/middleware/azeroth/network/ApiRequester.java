package com.kwai.middleware.azeroth.network;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a middleware SDK's requests to its server: the host set on the builder, else the first
 * host of the app's NetworkConfig. The app's base params go into each query; the JSON answer is
 * parsed into the class asked for and handed to the callback, on OkHttp's thread.
 */
public class ApiRequester {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String sdkName;
    private final String host;
    private final boolean useHttps;
    private final String appVersion;

    private ApiRequester(Builder builder) {
        this.sdkName = builder.sdkName;
        this.host = builder.host;
        this.useHttps = builder.useHttps;
        this.appVersion = builder.appVersion;
    }

    /**
     * Posts the params as a form.
     */
    public <T> void request(String path, Map<String, String> params, Class<T> responseClass,
            ResponseCallback<T> callback) {
        post(path, null, params, null, responseClass, callback);
    }

    /**
     * Posts the form params, or the body when there are none.
     */
    public <T> void post(String path, Map<String, String> urlParams, Map<String, String> formParams,
            RequestBody body, Class<T> responseClass, ResponseCallback<T> callback) {
        HttpUrl url;
        try {
            url = buildUrl(path, urlParams);
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        RequestBody requestBody = body;
        if (formParams != null && !formParams.isEmpty() || body == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (formParams != null) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            requestBody = form.build();
        }
        Request request = new Request.Builder().url(url).post(requestBody).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response closing = response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException(sdkName + " request answered " + response.code());
                    }
                    T data = JsonUtils.GSON.fromJson(response.body().string(), responseClass);
                    if (data == null) {
                        throw new IOException(sdkName + " request got no body");
                    }
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    private HttpUrl buildUrl(String path, Map<String, String> urlParams) {
        AzerothAnalyticsClient client = AzerothAnalyticsClient.getInstance();
        String target = host;
        if (target == null) {
            List<String> hosts = client.getInitParams().getNetworkConfig().getHosts();
            if (hosts.isEmpty()) {
                throw new IllegalStateException("no host for " + sdkName);
            }
            target = hosts.get(0);
        }
        String base = target.startsWith("http://") || target.startsWith("https://")
                ? target : (useHttps ? "https://" : "http://") + target;
        HttpUrl.Builder url = HttpUrl.get(base + path).newBuilder();
        Map<String, String> query = new HashMap<>();
        NetworkParams networkParams = client.getInitParams().getNetworkConfig().getNetworkParams();
        ParamsProvider provider = networkParams == null ? null : networkParams.getParamsProvider();
        if (provider != null) {
            query.putAll(provider.getBaseParams());
            provider.addParams(query);
        }
        if (appVersion != null) {
            query.put("appver", appVersion);
        }
        if (urlParams != null) {
            query.putAll(urlParams);
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return url.build();
    }

    public static class Builder {
        private final String sdkName;
        private String host;
        private boolean useHttps = true;
        private String appVersion;

        public Builder(String sdkName) {
            this.sdkName = sdkName;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public ApiRequester build() {
            return new ApiRequester(this);
        }
    }
}
